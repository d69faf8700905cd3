/*
 * Wraps the prev_programs_overlay layout, exposing only its FrameLayout root and no child views.
 * The inflate overloads hand the inflated view to bind, which checks for null and casts it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

@SuppressWarnings("UnusedDeclaration")
public final class PrevProgramsOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PrevProgramsOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrevProgramsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrevProgramsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the FrameLayout root itself reaches bind.
    View root = inflater.inflate(R.layout.prev_programs_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups can fail, so the only checks are the explicit null test and the FrameLayout
   * cast, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static PrevProgramsOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PrevProgramsOverlayBinding((FrameLayout) rootView);
  }
}
