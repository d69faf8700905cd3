/*
 * Binds the subscriptions list layout, whose root must be a MultiStateView, to typed fields for
 * two lists with their empty views and focus wrappers, plus an add button. Either inflate method
 * builds the tree and passes it to bind, or bind can be used on an existing root. bind looks up
 * each required child by ID in a fixed order and stops at the first one missing, throwing an
 * exception that names its resource. The resulting binding keeps only final view references.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to loadingView, as both are taken from the one root view.
   */
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView activeSubscriptionsEmptyView;

  @NonNull
  public final FrameLayout activeSubscriptionsFocusWrapper;

  @NonNull
  public final RecyclerView activeSubscriptionsList;

  @NonNull
  public final Button addSubscription;

  @NonNull
  public final TextView expiredSubscriptionsEmptyView;

  @NonNull
  public final FrameLayout expiredSubscriptionsFocusWrapper;

  @NonNull
  public final RecyclerView expiredSubscriptionsList;

  /**
   * Assigned from the root itself by a cast in bind, not from a child lookup.
   */
  @NonNull
  public final MultiStateView loadingView;

  /**
   * Only reachable through bind, which has already checked every view for null.
   */
  private FragmentSubscriptionsBinding(@NonNull MultiStateView rootView,
      @NonNull TextView activeSubscriptionsEmptyView,
      @NonNull FrameLayout activeSubscriptionsFocusWrapper,
      @NonNull RecyclerView activeSubscriptionsList, @NonNull Button addSubscription,
      @NonNull TextView expiredSubscriptionsEmptyView,
      @NonNull FrameLayout expiredSubscriptionsFocusWrapper,
      @NonNull RecyclerView expiredSubscriptionsList, @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.activeSubscriptionsEmptyView = activeSubscriptionsEmptyView;
    this.activeSubscriptionsFocusWrapper = activeSubscriptionsFocusWrapper;
    this.activeSubscriptionsList = activeSubscriptionsList;
    this.addSubscription = addSubscription;
    this.expiredSubscriptionsEmptyView = expiredSubscriptionsEmptyView;
    this.expiredSubscriptionsFocusWrapper = expiredSubscriptionsFocusWrapper;
    this.expiredSubscriptionsList = expiredSubscriptionsList;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so layout params match it; attachToRoot is false so the returned
    // view is the layout root, which is then attached below only when requested.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the ID of the failed lookup is still available for the
    // message once a break leaves it.
    int id;
    // A null from any lookup breaks out here, skipping the constructor, so a binding exists only
    // when every required view is present.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.activeSubscriptionsEmptyView;
      TextView activeSubscriptionsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionsEmptyView == null) {
        break missingId;
      }

      id = R.id.activeSubscriptionsFocusWrapper;
      FrameLayout activeSubscriptionsFocusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionsFocusWrapper == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.activeSubscriptionsList;
      RecyclerView activeSubscriptionsList = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionsList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.addSubscription;
      Button addSubscription = ViewBindings.findChildViewById(rootView, id);
      if (addSubscription == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.expiredSubscriptionsEmptyView;
      TextView expiredSubscriptionsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (expiredSubscriptionsEmptyView == null) {
        break missingId;
      }

      id = R.id.expiredSubscriptionsFocusWrapper;
      FrameLayout expiredSubscriptionsFocusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (expiredSubscriptionsFocusWrapper == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.expiredSubscriptionsList;
      RecyclerView expiredSubscriptionsList = ViewBindings.findChildViewById(rootView, id);
      if (expiredSubscriptionsList == null) {
        break missingId;
      }

      // Cast instead of looked up, so a root that is not a MultiStateView throws a
      // ClassCastException here.
      MultiStateView loadingView = (MultiStateView) rootView;

      return new FragmentSubscriptionsBinding((MultiStateView) rootView,
          activeSubscriptionsEmptyView, activeSubscriptionsFocusWrapper, activeSubscriptionsList,
          addSubscription, expiredSubscriptionsEmptyView, expiredSubscriptionsFocusWrapper,
          expiredSubscriptionsList, loadingView);
    }
    // Turns the failing numeric ID into its full resource name for the message; an ID the
    // resources do not know raises its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
