/*
 * Holds typed references to the arrow and seasonTitle children of the
 * presenter_season_selector_item layout, whose root is a ConstraintLayout. inflate creates the
 * layout and passes the root to bind, which looks up both children once. If either is absent, bind
 * throws naming that id, so a constructed binding never holds a null child.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterSeasonSelectorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat arrow;

  @NonNull
  public final SubpixelTextView seasonTitle;

  private PresenterSeasonSelectorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat arrow, @NonNull SubpixelTextView seasonTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.seasonTitle = seasonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterSeasonSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterSeasonSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the parent's layout params
    // while making attachment explicit. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.presenter_season_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterSeasonSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the child that failed. arrow is
    // checked first, so if both children are absent the message reports arrow.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.arrow;
      ImageViewCompat arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seasonTitle;
      SubpixelTextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it runs only after both children
      // are found.
      return new PresenterSeasonSelectorItemBinding((ConstraintLayout) rootView, arrow,
          seasonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
