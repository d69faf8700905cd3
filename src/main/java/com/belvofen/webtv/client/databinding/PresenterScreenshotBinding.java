/*
 * Binds the presenter_screenshot layout, whose root is the only bound view: an ImageViewCompat
 * exposed both as getRoot() and as image. Inflation always ends in bind, which does no child
 * lookups and so cannot fail on a missing id.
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

public final class PresenterScreenshotBinding implements ViewBinding {
  @NonNull
  private final ImageViewCompat rootView;

  @NonNull
  public final ImageViewCompat image;

  private PresenterScreenshotBinding(@NonNull ImageViewCompat rootView,
      @NonNull ImageViewCompat image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageViewCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterScreenshotBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check a null root would yield a binding whose
    // @NonNull fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageViewCompat throws ClassCastException here, and image becomes the
    // same object as rootView.
    ImageViewCompat image = (ImageViewCompat) rootView;

    return new PresenterScreenshotBinding((ImageViewCompat) rootView, image);
  }
}
