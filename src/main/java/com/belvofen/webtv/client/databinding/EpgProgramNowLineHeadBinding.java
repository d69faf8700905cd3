/*
 * Binds epg_program_now_line_head, whose whole layout is a single ImageViewCompat; getRoot returns
 * that image view directly, so no child lookups take place. inflate builds it and bind wraps it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class EpgProgramNowLineHeadBinding implements ViewBinding {
  @NonNull
  private final ImageViewCompat rootView;

  private EpgProgramNowLineHeadBinding(@NonNull ImageViewCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageViewCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgProgramNowLineHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgProgramNowLineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.epg_program_now_line_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgProgramNowLineHeadBinding bind(@NonNull View rootView) {
    // Checked explicitly so a null root fails with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be an ImageViewCompat; any other view type throws ClassCastException.
    return new EpgProgramNowLineHeadBinding((ImageViewCompat) rootView);
  }
}
