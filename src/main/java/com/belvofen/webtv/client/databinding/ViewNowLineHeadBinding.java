/*
 * Binding for a layout made of a single SubpixelTextView, which serves both as the root and as the
 * nowLineHead field, so no child lookup is done.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ViewNowLineHeadBinding implements ViewBinding {
  @NonNull
  private final SubpixelTextView rootView;

  @NonNull
  public final SubpixelTextView nowLineHead;

  private ViewNowLineHeadBinding(@NonNull SubpixelTextView rootView,
      @NonNull SubpixelTextView nowLineHead) {
    this.rootView = rootView;
    this.nowLineHead = nowLineHead;
  }

  @Override
  @NonNull
  public SubpixelTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNowLineHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNowLineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the text view itself. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_now_line_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNowLineHeadBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time. Since nothing is searched, a null view is the
    // only failure checked, and it is reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so the same object is stored in both fields. A root of any
    // other type throws ClassCastException here.
    SubpixelTextView nowLineHead = (SubpixelTextView) rootView;

    return new ViewNowLineHeadBinding((SubpixelTextView) rootView, nowLineHead);
  }
}
