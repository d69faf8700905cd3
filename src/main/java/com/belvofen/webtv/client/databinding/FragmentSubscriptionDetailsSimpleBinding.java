/*
 * Connects the views of the simple subscription details screen to typed fields by looking each one
 * up by ID beneath a root that must be a MultiStateView. Callers either let one of the two inflate
 * methods build the view tree and bind it, or hand an already inflated root to bind directly.
 * Binding fails fast: the first required view that cannot be found stops the lookup and raises an
 * exception naming that view's resource. Once built, a binding only holds final references and
 * does no further work.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.kennyc.view.MultiStateView;

public final class FragmentSubscriptionDetailsSimpleBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object as multiStateView, since both come from the single root
   * passed to bind.
   */
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView activeSince;

  @NonNull
  public final Button back;

  @NonNull
  public final Button cancelSubscription;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout info;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final ConstraintLayout logoContainer;

  /**
   * Not found by a child lookup: bind casts the root itself to this type, so it always refers to
   * the same view as getRoot.
   */
  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final TextView period;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView renewsOn;

  @NonNull
  public final TextView subscriptionName;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null before
   * calling it.
   */
  private FragmentSubscriptionDetailsSimpleBinding(@NonNull MultiStateView rootView,
      @NonNull TextView activeSince, @NonNull Button back, @NonNull Button cancelSubscription,
      @NonNull TextView description, @NonNull ConstraintLayout info, @NonNull ImageViewCompat logo,
      @NonNull ConstraintLayout logoContainer, @NonNull MultiStateView multiStateView,
      @NonNull TextView period, @NonNull ProgressBar progress, @NonNull TextView renewsOn,
      @NonNull TextView subscriptionName, @NonNull TextView title) {
    this.rootView = rootView;
    this.activeSince = activeSince;
    this.back = back;
    this.cancelSubscription = cancelSubscription;
    this.description = description;
    this.info = info;
    this.logo = logo;
    this.logoContainer = logoContainer;
    this.multiStateView = multiStateView;
    this.period = period;
    this.progress = progress;
    this.renewsOn = renewsOn;
    this.subscriptionName = subscriptionName;
    this.title = title;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionDetailsSimpleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is attached
    // nowhere; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionDetailsSimpleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params suited to it, while attachToRoot
    // stays false so the root, not the parent, is returned and bound. Attaching then happens by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_subscription_details_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionDetailsSimpleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID of the
    // lookup that just failed, for the error message.
    int id;
    // Each lookup below breaks out of this block on null, so only the first missing view is
    // reported and the constructor runs only when all views were found.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.activeSince;
      TextView activeSince = ViewBindings.findChildViewById(rootView, id);
      if (activeSince == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.cancelSubscription;
      Button cancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscription == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = androidx.media.R.id.info;
      ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another type fails here with a
      // ClassCastException, not the missing view error.
      MultiStateView multiStateView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.renewsOn;
      TextView renewsOn = ViewBindings.findChildViewById(rootView, id);
      if (renewsOn == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.subscriptionName;
      TextView subscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSubscriptionDetailsSimpleBinding((MultiStateView) rootView, activeSince,
          back, cancelSubscription, description, info, logo, logoContainer, multiStateView, period,
          progress, renewsOn, subscriptionName, title);
    }
    // getResourceName gives the fully qualified name of the failing ID, which makes the message
    // point at the exact layout entry; it throws its own exception if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
