/*
 * Binds presenter_movie_controls, a ConstraintLayout root with text views for current position and
 * total duration, a VideoSeekBar and five AppCompatImageButton controls. Both inflate overloads
 * produce a root and pass it to bind. bind fetches the eight children by id one at a time and
 * constructs the holder only once all are found; the first absent id stops the search and is
 * reported by resource name in a NullPointerException. The fields are final and set once, so the
 * holder keeps referring to the views it was bound to.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;

public final class PresenterMovieControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final AppCompatImageButton fastForward;

  @NonNull
  public final VideoSeekBar movieProgress;

  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final AppCompatImageButton reverse;

  @NonNull
  public final AppCompatImageButton settings;

  @NonNull
  public final AppCompatImageButton subtitles;

  @NonNull
  public final TextView totalDuration;

  private PresenterMovieControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPosition, @NonNull AppCompatImageButton fastForward,
      @NonNull VideoSeekBar movieProgress, @NonNull AppCompatImageButton playPause,
      @NonNull AppCompatImageButton reverse, @NonNull AppCompatImageButton settings,
      @NonNull AppCompatImageButton subtitles, @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.currentPosition = currentPosition;
    this.fastForward = fastForward;
    this.movieProgress = movieProgress;
    this.playPause = playPause;
    this.reverse = reverse;
    this.settings = settings;
    this.subtitles = subtitles;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterMovieControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterMovieControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated ConstraintLayout rather than the
    // parent, while a non-null parent still provides layout params; attaching is done separately
    // below and requires that parent to be non-null.
    View root = inflater.inflate(R.layout.presenter_movie_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterMovieControlsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in the order written, so a layout missing both playPause and subtitles reports
      // playPause, and only after currentPosition, fastForward and movieProgress were found.
      id = R.id.currentPosition;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = R.id.fastForward;
      AppCompatImageButton fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.movieProgress;
      VideoSeekBar movieProgress = ViewBindings.findChildViewById(rootView, id);
      if (movieProgress == null) {
        break missingId;
      }

      id = R.id.playPause;
      AppCompatImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.reverse;
      AppCompatImageButton reverse = ViewBindings.findChildViewById(rootView, id);
      if (reverse == null) {
        break missingId;
      }

      id = R.id.settings;
      AppCompatImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.subtitles;
      AppCompatImageButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = R.id.totalDuration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // Reaching here means all eight views exist; the cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new PresenterMovieControlsBinding((ConstraintLayout) rootView, currentPosition,
          fastForward, movieProgress, playPause, reverse, settings, subtitles, totalDuration);
    }
    // id holds whichever lookup failed, and its resource name makes the message point at the view
    // in the layout rather than at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
