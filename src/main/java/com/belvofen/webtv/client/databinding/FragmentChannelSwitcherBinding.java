/*
 * Holds the channel switcher layout in a view binding: a ConstraintLayout root, a number text view
 * and two Space views used as padding. Instances are built only by bind, called directly or
 * through inflate, and only after all three children are found.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class FragmentChannelSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space endPadding;

  @NonNull
  public final TextView number;

  @NonNull
  public final Space topPadding;

  /**
   * Private, so every instance passes through the null checks in bind.
   */
  private FragmentChannelSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space endPadding, @NonNull TextView number, @NonNull Space topPadding) {
    this.rootView = rootView;
    this.endPadding = endPadding;
    this.number = number;
    this.topPadding = topPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root only when asked. attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_channel_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelSwitcherBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // The three children are looked up in field order, so if both paddings are missing, endPadding
    // is the one named in the exception.
    missingId: {
      id = R.id.endPadding;
      Space endPadding = ViewBindings.findChildViewById(rootView, id);
      if (endPadding == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.topPadding;
      Space topPadding = ViewBindings.findChildViewById(rootView, id);
      if (topPadding == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentChannelSwitcherBinding((ConstraintLayout) rootView, endPadding, number,
          topPadding);
    }
    // Reached only by a break, when id still holds the id whose search failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
