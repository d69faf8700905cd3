/*
 * Gives typed access to the account details screen: buttons for activation, logging in on other
 * devices, logging out and managing a subscription, a logo, an options label inside a scroll view,
 * a spacer, and a subscriptions list. The root is a MultiStateView. inflate inflates the layout
 * and passes it to bind. bind finds each child by id in turn and stops at the first one missing.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.google.android.material.button.MaterialButton;
import com.kennyc.view.MultiStateView;

public final class FragmentAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final MaterialButton activateProduct;

  @NonNull
  public final MaterialButton logInOnOtherDevices;

  @NonNull
  public final MaterialButton logOut;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialButton manageFirstSubscription;

  @NonNull
  public final SubpixelTextView options;

  @NonNull
  public final ScrollView optionsLayout;

  @NonNull
  public final Space space;

  /**
   * The same object as rootView, because the state view is the layout root.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final RecyclerView subscriptions;

  private FragmentAccountDetailsBinding(@NonNull MultiStateView rootView,
      @NonNull MaterialButton activateProduct, @NonNull MaterialButton logInOnOtherDevices,
      @NonNull MaterialButton logOut, @NonNull AppCompatImageView logo,
      @NonNull MaterialButton manageFirstSubscription, @NonNull SubpixelTextView options,
      @NonNull ScrollView optionsLayout, @NonNull Space space, @NonNull MultiStateView stateView,
      @NonNull RecyclerView subscriptions) {
    this.rootView = rootView;
    this.activateProduct = activateProduct;
    this.logInOnOtherDevices = logInOnOtherDevices;
    this.logOut = logOut;
    this.logo = logo;
    this.manageFirstSubscription = manageFirstSubscription;
    this.options = options;
    this.optionsLayout = optionsLayout;
    this.space = space;
    this.stateView = stateView;
    this.subscriptions = subscriptions;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The next lines attach the root at most once.
    View root = inflater.inflate(R.layout.fragment_account_details, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so the exception after the block names the first missing
    // view. For example, if logOut is absent, the activateProduct and logInOnOtherDevices lookups
    // succeed and id holds the logOut id when the block exits.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.activateProduct;
      MaterialButton activateProduct = ViewBindings.findChildViewById(rootView, id);
      if (activateProduct == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.logInOnOtherDevices;
      MaterialButton logInOnOtherDevices = ViewBindings.findChildViewById(rootView, id);
      if (logInOnOtherDevices == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.logOut;
      MaterialButton logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      // This lookup uses the id constant from the leanback preference R class, so the logo in this
      // layout must carry an id equal to that value.
      id = androidx.leanback.preference.R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.manageFirstSubscription;
      MaterialButton manageFirstSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageFirstSubscription == null) {
        break missingId;
      }

      id = R.id.options;
      SubpixelTextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      ScrollView optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // No lookup is made here, because the state view is the root itself. The cast fails if the
      // root is not a MultiStateView, before the subscriptions list is searched.
      MultiStateView stateView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.subscriptions;
      RecyclerView subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. stateView and the first argument
      // are the same view.
      return new FragmentAccountDetailsBinding((MultiStateView) rootView, activateProduct,
          logInOnOtherDevices, logOut, logo, manageFirstSubscription, options, optionsLayout, space,
          stateView, subscriptions);
    }
    // Runs only after a break. It converts the failed id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
