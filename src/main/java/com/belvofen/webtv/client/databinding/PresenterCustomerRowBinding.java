/*
 * Wraps the presenter_customer_row layout, a ConstraintLayout root with twenty-two children:
 * fifteen TextViews, four MaterialButtons, an ImageViewCompat avatar, a plain View divider and a
 * GridLayout. Callers go through one of the inflate overloads, which hand the new tree to bind.
 * Bind looks up every child by id in a fixed order and constructs the binding only after all of
 * them have been found. The first lookup that returns null stops the search, and the exception
 * names that view's resource. Every field is final and non-null once constructed, so callers can
 * use any of them without checks.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.google.android.material.button.MaterialButton;

public final class PresenterCustomerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountDetailsTitle;

  @NonNull
  public final MaterialButton activateProduct;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ImageViewCompat avatar;

  @NonNull
  public final TextView createdOn;

  /**
   * The divider is typed as a plain View, so only View methods are available through it, whatever
   * class the layout uses for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailLabel;

  /**
   * The infoGrid is looked up on its own like the other children, and bind does not check where
   * the text views sit relative to this grid.
   */
  @NonNull
  public final GridLayout infoGrid;

  @NonNull
  public final MaterialButton logInOnOtherDevices;

  @NonNull
  public final MaterialButton manageSubscription;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView renewsOn;

  @NonNull
  public final TextView subscriptionCreatedAt;

  @NonNull
  public final TextView subscriptionDetailsTitle;

  @NonNull
  public final TextView subscriptionTitle;

  @NonNull
  public final TextView subscriptionsCount;

  @NonNull
  public final MaterialButton switchProfile;

  @NonNull
  public final TextView userName;

  /**
   * The parameter order matches the field order and the argument list in bind. Because many
   * parameters share the TextView type, swapping two would still compile but would put views in
   * the wrong fields.
   */
  private PresenterCustomerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountDetailsTitle, @NonNull MaterialButton activateProduct,
      @NonNull TextView address, @NonNull TextView addressLabel, @NonNull ImageViewCompat avatar,
      @NonNull TextView createdOn, @NonNull View divider, @NonNull TextView email,
      @NonNull TextView emailLabel, @NonNull GridLayout infoGrid,
      @NonNull MaterialButton logInOnOtherDevices, @NonNull MaterialButton manageSubscription,
      @NonNull TextView nickName, @NonNull TextView phone, @NonNull TextView phoneLabel,
      @NonNull TextView renewsOn, @NonNull TextView subscriptionCreatedAt,
      @NonNull TextView subscriptionDetailsTitle, @NonNull TextView subscriptionTitle,
      @NonNull TextView subscriptionsCount, @NonNull MaterialButton switchProfile,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.accountDetailsTitle = accountDetailsTitle;
    this.activateProduct = activateProduct;
    this.address = address;
    this.addressLabel = addressLabel;
    this.avatar = avatar;
    this.createdOn = createdOn;
    this.divider = divider;
    this.email = email;
    this.emailLabel = emailLabel;
    this.infoGrid = infoGrid;
    this.logInOnOtherDevices = logInOnOtherDevices;
    this.manageSubscription = manageSubscription;
    this.nickName = nickName;
    this.phone = phone;
    this.phoneLabel = phoneLabel;
    this.renewsOn = renewsOn;
    this.subscriptionCreatedAt = subscriptionCreatedAt;
    this.subscriptionDetailsTitle = subscriptionDetailsTitle;
    this.subscriptionTitle = subscriptionTitle;
    this.subscriptionsCount = subscriptionsCount;
    this.switchProfile = switchProfile;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout passed to the constructor; this is the view to add to a
    // container when inflating without a parent.
    return rootView;
  }

  @NonNull
  public static PresenterCustomerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload passes a null parent, so the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterCustomerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but not attached by the inflater, so
    // root is the ConstraintLayout itself. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.presenter_customer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterCustomerRowBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // Lookups run in the same order as the fields, and id is overwritten before each one. If
    // avatar and phone were both absent, the search stops at avatar, the fifth lookup, and only
    // avatar is reported.
    missingId: {
      id = R.id.accountDetailsTitle;
      TextView accountDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsTitle == null) {
        break missingId;
      }

      id = R.id.activateProduct;
      MaterialButton activateProduct = ViewBindings.findChildViewById(rootView, id);
      if (activateProduct == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageViewCompat avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.createdOn;
      TextView createdOn = ViewBindings.findChildViewById(rootView, id);
      if (createdOn == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is looked up as a generic View, so any view type carrying this id satisfies
      // the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.infoGrid;
      // findChildViewById searches through the root's children and their descendants, so a view
      // nested inside another container is still found.
      GridLayout infoGrid = ViewBindings.findChildViewById(rootView, id);
      if (infoGrid == null) {
        break missingId;
      }

      id = R.id.logInOnOtherDevices;
      MaterialButton logInOnOtherDevices = ViewBindings.findChildViewById(rootView, id);
      if (logInOnOtherDevices == null) {
        break missingId;
      }

      id = R.id.manageSubscription;
      MaterialButton manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLabel;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.renewsOn;
      TextView renewsOn = ViewBindings.findChildViewById(rootView, id);
      if (renewsOn == null) {
        break missingId;
      }

      id = R.id.subscriptionCreatedAt;
      TextView subscriptionCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCreatedAt == null) {
        break missingId;
      }

      id = R.id.subscriptionDetailsTitle;
      TextView subscriptionDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetailsTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionsCount;
      TextView subscriptionsCount = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsCount == null) {
        break missingId;
      }

      id = R.id.switchProfile;
      MaterialButton switchProfile = ViewBindings.findChildViewById(rootView, id);
      if (switchProfile == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout top element; another root type throws
      // ClassCastException only after all twenty-two lookups have succeeded.
      return new PresenterCustomerRowBinding((ConstraintLayout) rootView, accountDetailsTitle,
          activateProduct, address, addressLabel, avatar, createdOn, divider, email, emailLabel,
          infoGrid, logInOnOtherDevices, manageSubscription, nickName, phone, phoneLabel, renewsOn,
          subscriptionCreatedAt, subscriptionDetailsTitle, subscriptionTitle, subscriptionsCount,
          switchProfile, userName);
    }
    // Only reached through a break, so id names the first child that was not found. Every id here
    // comes from R.id, so getResourceName has a resource to resolve for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
