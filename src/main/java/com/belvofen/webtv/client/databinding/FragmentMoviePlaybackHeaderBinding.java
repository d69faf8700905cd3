/*
 * Wraps an inflated playback-header layout with a ConstraintLayout root and keeps direct
 * references to its seven child views: two clocks, four text views and a poster image. The inflate
 * overloads create the layout and pass it to bind. bind resolves each child in declaration order
 * and builds the binding only once every one is present; otherwise it throws with the name of the
 * first missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentMoviePlaybackHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextClock date;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final TextView movieYear;

  @NonNull
  public final TextView plot;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final TextView tags;

  @NonNull
  public final TextClock time;

  private FragmentMoviePlaybackHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextClock date, @NonNull TextView movieTitle, @NonNull TextView movieYear,
      @NonNull TextView plot, @NonNull ImageViewCompat poster, @NonNull TextView tags,
      @NonNull TextClock time) {
    this.rootView = rootView;
    this.date = date;
    this.movieTitle = movieTitle;
    this.movieYear = movieYear;
    this.plot = plot;
    this.poster = poster;
    this.tags = tags;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviePlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviePlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned root is the inflated layout. A true
    // attachToParent then adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_movie_playback_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviePlaybackHeaderBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed, and the code after the block turns that id
    // into the error message. A full pass returns from inside the block.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.date;
      // If a view with this id is found but is not a TextClock, the cast throws ClassCastException
      // rather than the missing-view error.
      TextClock date = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.movieYear;
      TextView movieYear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieYear == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.plot;
      TextView plot = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plot == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.poster;
      ImageViewCompat poster = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.tags;
      TextView tags = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = androidx.media.R.id.time;
      TextClock time = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, and only this cast checks that.
      return new FragmentMoviePlaybackHeaderBinding((ConstraintLayout) rootView, date, movieTitle,
          movieYear, plot, poster, tags, time);
    }
    // getResourceName gives the qualified name of the id that failed, which is concatenated into
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
