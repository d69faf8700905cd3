/*
 * Binds presenter_load_more_spinner, whose ConstraintLayout root has no child views referenced by
 * id, so the holder carries only the root. bind does no id lookups and fails only on a null root
 * or one that is not a ConstraintLayout.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class PresenterLoadMoreSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PresenterLoadMoreSpinnerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterLoadMoreSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterLoadMoreSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_load_more_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterLoadMoreSpinnerBinding bind(@NonNull View rootView) {
    // With no lookups nothing else touches rootView before the cast, and casting null would
    // succeed silently, so the null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PresenterLoadMoreSpinnerBinding((ConstraintLayout) rootView);
  }
}
