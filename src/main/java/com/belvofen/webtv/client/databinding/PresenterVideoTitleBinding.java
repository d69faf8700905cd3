/*
 * Wraps the video-title card layout in an object of final view fields: a GlowLayout root with
 * content and info LinearLayouts, duration, rating, title and year text, a lock icon, a poster, a
 * rating star image and a progress bar. An inflate overload builds the tree from
 * presenter_video_title and passes the root to bind, or a caller binds an existing view. bind
 * checks the ten children in a fixed order and throws on the first absent one, so code holding a
 * binding can use every field without null checks.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.modern.view.GlowLayout;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterVideoTitleBinding implements ViewBinding {
  @NonNull
  private final GlowLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final ImageViewCompat poster;

  /**
   * Same object as rootView, taken from the cast root in bind.
   */
  @NonNull
  public final GlowLayout presenterVideoTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rating;

  @NonNull
  public final ImageViewCompat ratingStar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView year;

  /**
   * Private, so it is reached only from bind, which has already null-checked each view.
   */
  private PresenterVideoTitleBinding(@NonNull GlowLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView duration, @NonNull LinearLayout info, @NonNull AppCompatImageView lock,
      @NonNull ImageViewCompat poster, @NonNull GlowLayout presenterVideoTitle,
      @NonNull ProgressBar progress, @NonNull TextView rating, @NonNull ImageViewCompat ratingStar,
      @NonNull TextView title, @NonNull TextView year) {
    this.rootView = rootView;
    this.content = content;
    this.duration = duration;
    this.info = info;
    this.lock = lock;
    this.poster = poster;
    this.presenterVideoTitle = presenterVideoTitle;
    this.progress = progress;
    this.rating = rating;
    this.ratingStar = ratingStar;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public GlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterVideoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterVideoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the card itself. The
    // parent, when present, only shapes its layout params.
    View root = inflater.inflate(R.layout.presenter_video_title, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterVideoTitleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The search order is content, duration, info, lock, poster, progress, rating, ratingStar,
    // title, year. If rating and year are both missing, the exception names only rating.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageViewCompat poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException here,
      // after the first five lookups have succeeded.
      GlowLayout presenterVideoTitle = (GlowLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingStar;
      // Each lookup result is assigned to its declared type. A view with this id but a different
      // class therefore throws ClassCastException rather than the missing-view error.
      ImageViewCompat ratingStar = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      return new PresenterVideoTitleBinding((GlowLayout) rootView, content, duration, info, lock,
          poster, presenterVideoTitle, progress, rating, ratingStar, title, year);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
