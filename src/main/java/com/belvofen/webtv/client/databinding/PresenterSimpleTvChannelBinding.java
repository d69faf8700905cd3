/*
 * Binds the presenter_simple_tv_channel layout into a holder of typed fields. The layout is a
 * LinearLayout root with card, catchup, icon, lock, name and timeShift children. The inflate
 * overloads create the view tree and always finish in bind, which can also wrap a view inflated
 * elsewhere. bind searches for the six children in declaration order and throws on the first
 * absent one, so it never returns a partial binding.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class PresenterSimpleTvChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  /**
   * catchup and icon are both ImageViewCompat, so only their ids tell them apart; swapping the ids
   * in the layout would silently swap these fields.
   */
  @NonNull
  public final ImageViewCompat catchup;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextViewCompat timeShift;

  private PresenterSimpleTvChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout card, @NonNull ImageViewCompat catchup,
      @NonNull ImageViewCompat icon, @NonNull AppCompatImageView lock, @NonNull TextView name,
      @NonNull TextViewCompat timeShift) {
    this.rootView = rootView;
    this.card = card;
    this.catchup = catchup;
    this.icon = icon;
    this.lock = lock;
    this.name = name;
    this.timeShift = timeShift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterSimpleTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterSimpleTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by the addView call below, so a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.presenter_simple_tv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterSimpleTvChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the search, so the exception after the block names exactly
    // the child that failed. For example, when card is found but catchup is not, the message gives
    // the catchup id.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.catchup;
      ImageViewCompat catchup = ViewBindings.findChildViewById(rootView, id);
      if (catchup == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.timeShift;
      TextViewCompat timeShift = ViewBindings.findChildViewById(rootView, id);
      if (timeShift == null) {
        break missingId;
      }

      return new PresenterSimpleTvChannelBinding((LinearLayout) rootView, card, catchup, icon,
          lock, name, timeShift);
    }
    // Runs only when a break left the block; a successful bind returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
