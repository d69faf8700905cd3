/*
 * Wraps the presenter_chip layout, whose only view is a MaterialButton root that also serves as
 * the title, so no child lookup is needed and bind just casts the root.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;
import com.google.android.material.button.MaterialButton;

public final class PresenterChipBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton title;

  private PresenterChipBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterChipBinding bind(@NonNull View rootView) {
    // The root is checked explicitly, so a null view throws a NullPointerException naming rootView
    // before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title and the root are the same button, so text set through title appears on getRoot().
    MaterialButton title = (MaterialButton) rootView;

    return new PresenterChipBinding((MaterialButton) rootView, title);
  }
}
