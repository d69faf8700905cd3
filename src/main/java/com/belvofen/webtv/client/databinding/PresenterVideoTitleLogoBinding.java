/*
 * Gives typed access to three views of the presenter_video_title_logo layout under a LinearLayout
 * root: an ImageViewCompat, an AppCompatImageView named lock and a ProgressBar named
 * movieProgress. Both inflate overloads pass through bind. bind checks each id in turn and throws
 * with the resource name of the first one missing; otherwise the private constructor stores the
 * three views as public fields.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

@SuppressWarnings("UnusedDeclaration")
public final class PresenterVideoTitleLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageViewCompat detailsOverviewImage;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final ProgressBar movieProgress;

  private PresenterVideoTitleLogoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewCompat detailsOverviewImage, @NonNull AppCompatImageView lock,
      @NonNull ProgressBar movieProgress) {
    this.rootView = rootView;
    this.detailsOverviewImage = detailsOverviewImage;
    this.lock = lock;
    this.movieProgress = movieProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterVideoTitleLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterVideoTitleLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the parent only lends
    // LayoutParams, and joining it is the addView below, which runs only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.presenter_video_title_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported when several are absent: details_overview_image
   * is checked first, then lock, then movieProgress.
   */
  @NonNull
  public static PresenterVideoTitleLogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_overview_image;
      ImageViewCompat detailsOverviewImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverviewImage == null) {
        break missingId;
      }

      id = R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.movieProgress;
      ProgressBar movieProgress = ViewBindings.findChildViewById(rootView, id);
      if (movieProgress == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children have been found, so a wrongly
      // typed root is detected last.
      return new PresenterVideoTitleLogoBinding((LinearLayout) rootView, detailsOverviewImage, lock,
          movieProgress);
    }
    // id still holds the id whose lookup returned null, which turns into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
