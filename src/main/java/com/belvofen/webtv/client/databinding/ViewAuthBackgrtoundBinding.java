/*
 * Binds view_auth_backgrtound, whose root is a LinearLayout with no children exposed by id. bind
 * only null-checks and casts the root, so getRoot is all callers receive. Any other root type
 * makes the cast throw ClassCastException.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewAuthBackgrtoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewAuthBackgrtoundBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthBackgrtoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthBackgrtoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the LinearLayout root is returned; the parent lends layout
    // parameters only until the addView below.
    View root = inflater.inflate(R.layout.view_auth_backgrtound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthBackgrtoundBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, which would otherwise accept it and give a binding with a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewAuthBackgrtoundBinding((LinearLayout) rootView);
  }
}
