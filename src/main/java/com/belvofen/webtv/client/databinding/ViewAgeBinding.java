/*
 * Binds a layout whose root is a single Button with no child views to look up. bind only
 * null-checks and casts the root, so getRoot is the one view callers reach. A root of another type
 * makes the cast throw ClassCastException.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewAgeBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ViewAgeBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the Button itself is returned; the parent only lends layout
    // parameters until the addView below.
    View root = inflater.inflate(R.layout.view_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgeBinding bind(@NonNull View rootView) {
    // Explicit check, since casting null would otherwise succeed and yield a binding with a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewAgeBinding((Button) rootView);
  }
}
