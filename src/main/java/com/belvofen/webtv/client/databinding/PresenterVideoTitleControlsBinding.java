/*
 * Wraps the video-title playback controls layout in an object of final view fields. It holds a
 * FrameLayout root with header and footer LinearLayouts, movie title and subtitle text, elapsed
 * and total time labels, aspect-ratio and favorite image buttons, a pause icon and a leanback
 * SeekBar. The inflate overloads create the tree and pass its root to bind, and bind may also take
 * a view created elsewhere. Every child is resolved before the constructor runs, and any absence
 * aborts with an exception naming that id, so a binding in hand has all ten views.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.leanback.widget.SeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterVideoTitleControlsBinding implements ViewBinding {
  /**
   * The only reference to the root. No public field exposes it, so callers reach it through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton aspectRatio;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final AppCompatImageButton favorite;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final TextView movieSubTitle;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final ImageViewCompat pauseIcon;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  /**
   * Private; bind calls it only once all ten lookups have returned views.
   */
  private PresenterVideoTitleControlsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton aspectRatio, @NonNull TextView elapsedTime,
      @NonNull AppCompatImageButton favorite, @NonNull LinearLayout footerView,
      @NonNull LinearLayout headerView, @NonNull TextView movieSubTitle,
      @NonNull TextView movieTitle, @NonNull ImageViewCompat pauseIcon, @NonNull SeekBar seekBar,
      @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.aspectRatio = aspectRatio;
    this.elapsedTime = elapsedTime;
    this.favorite = favorite;
    this.footerView = footerView;
    this.headerView = headerView;
    this.movieSubTitle = movieSubTitle;
    this.movieTitle = movieTitle;
    this.pauseIcon = pauseIcon;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterVideoTitleControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterVideoTitleControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the FrameLayout root, not the parent, comes back. Attaching
    // is left to the check below.
    View root = inflater.inflate(R.layout.presenter_video_title_controls, parent, false);
    if (attachToParent) {
      // Uses parent without a check, so attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterVideoTitleControlsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The order is aspectRatio, elapsedTime, favorite, footerView, headerView, movieSubTitle,
    // movieTitle, pauseIcon, seekBar, totalTime. If seekBar and favorite are both gone, favorite
    // is the one reported.
    missingId: {
      id = R.id.aspectRatio;
      AppCompatImageButton aspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio == null) {
        break missingId;
      }

      id = R.id.elapsedTime;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.favorite;
      AppCompatImageButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.footerView;
      LinearLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.movieSubTitle;
      TextView movieSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieSubTitle == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      ImageViewCompat pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The SeekBar type here is the leanback widget class. A platform SeekBar under this id would
      // fail the typed assignment with ClassCastException.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type throws ClassCastException only
      // after every child has been found.
      return new PresenterVideoTitleControlsBinding((FrameLayout) rootView, aspectRatio,
          elapsedTime, favorite, footerView, headerView, movieSubTitle, movieTitle, pauseIcon,
          seekBar, totalTime);
    }
    // id still holds the lookup that failed, and getResourceName converts it to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
