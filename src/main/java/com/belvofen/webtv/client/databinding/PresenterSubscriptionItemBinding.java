/*
 * Holds typed references to the seven children of the presenter_subscription_item layout, whose
 * root is a PercentConstraintLayout: activeSince, card, expires, logo, period, progress and title.
 * inflate builds the tree and hands the root to bind. bind resolves each child id in that order
 * and either returns a fully populated binding or throws with the name of the first id it could
 * not resolve. The fields are final and public, so once bound, callers read the views directly.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PercentConstraintLayout;

public final class PresenterSubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final PercentConstraintLayout rootView;

  @NonNull
  public final TextView activeSince;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final TextView expires;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final TextView period;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  private PresenterSubscriptionItemBinding(@NonNull PercentConstraintLayout rootView,
      @NonNull TextView activeSince, @NonNull FrameLayout card, @NonNull TextView expires,
      @NonNull ImageViewCompat logo, @NonNull TextView period, @NonNull ProgressBar progress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.activeSince = activeSince;
    this.card = card;
    this.expires = expires;
    this.logo = logo;
    this.period = period;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public PercentConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the root is added by hand afterwards so that
    // bind sees the inflated root. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.presenter_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterSubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Storing each id before its lookup means the exception after the block names the exact
    // missing child. If card is found but expires is not, id holds the expires id when the block
    // is left.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.activeSince;
      TextView activeSince = ViewBindings.findChildViewById(rootView, id);
      if (activeSince == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.card;
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.expires;
      TextView expires = ViewBindings.findChildViewById(rootView, id);
      if (expires == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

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

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a PercentConstraintLayout or
      // this cast throws.
      return new PresenterSubscriptionItemBinding((PercentConstraintLayout) rootView, activeSince,
          card, expires, logo, period, progress, title);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
