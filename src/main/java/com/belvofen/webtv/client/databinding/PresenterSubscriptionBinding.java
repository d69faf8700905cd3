/*
 * Wraps the presenter_subscription layout behind typed fields: a LinearLayout holding the
 * activated, expiration progress, expires, poster, time left and title views. inflate creates the
 * views and passes the root to bind, and bind can also be called on an existing view. Six lookups
 * run in a fixed order. The first one that finds nothing ends binding with an exception giving the
 * missing id's resource name.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activated;

  @NonNull
  public final ProgressBar expirationProgress;

  @NonNull
  public final TextView expires;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final TextView title;

  private PresenterSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView activated,
      @NonNull ProgressBar expirationProgress, @NonNull TextView expires,
      @NonNull ImageViewCompat poster, @NonNull TextView timeLeft, @NonNull TextView title) {
    this.rootView = rootView;
    this.activated = activated;
    this.expirationProgress = expirationProgress;
    this.expires = expires;
    this.poster = poster;
    this.timeLeft = timeLeft;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards means bind always receives the layout's own root.
    // Inflating with attach set to true would instead return the parent.
    View root = inflater.inflate(R.layout.presenter_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break carries that id to the message.
    // With activated present but expirationProgress absent, the error names expirationProgress.
    missingId: {
      id = androidx.leanback.R.id.activated;
      TextView activated = ViewBindings.findChildViewById(rootView, id);
      if (activated == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.expirationProgress;
      ProgressBar expirationProgress = ViewBindings.findChildViewById(rootView, id);
      if (expirationProgress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.expires;
      TextView expires = ViewBindings.findChildViewById(rootView, id);
      if (expires == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.poster;
      ImageViewCompat poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast is the last step, so only a view whose six children all exist reaches it; a
      // root that is not a LinearLayout then throws ClassCastException.
      return new PresenterSubscriptionBinding((LinearLayout) rootView, activated, expirationProgress,
          expires, poster, timeLeft, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
