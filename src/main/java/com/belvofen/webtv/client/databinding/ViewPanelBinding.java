/*
 * Inflates the panel layout and exposes its root view twice, both as the binding root and as the
 * panel field, because the layout's root is itself the panel. No child lookups are made, so bind
 * only rejects a null root before building the binding.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View panel;

  private ViewPanelBinding(@NonNull View rootView, @NonNull View panel) {
    this.rootView = rootView;
    this.panel = panel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // panel and rootView refer to the same object, so a change made through either reference
    // affects the same view.
    View panel = rootView;

    return new ViewPanelBinding(rootView, panel);
  }
}
