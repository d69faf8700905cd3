/*
 * Binds the movie playback layout, whose ConstraintLayout root holds a single required
 * FrameLayout, playbackContent. Callers either inflate the layout or bind an existing root. bind
 * looks up that one view and throws if it is absent.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class FragmentMoviePlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding looks up; it is non-null in every constructed instance.
   */
  @NonNull
  public final FrameLayout playbackContent;

  private FragmentMoviePlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout playbackContent) {
    this.rootView = rootView;
    this.playbackContent = playbackContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so root is the layout's own root. It is attached to parent below
    // only on request.
    View root = inflater.inflate(R.layout.fragment_movie_playback, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviePlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, breaking out always leaves id on playbackContent.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.playbackContent;
      FrameLayout playbackContent = ViewBindings.findChildViewById(rootView, id);
      if (playbackContent == null) {
        break missingId;
      }

      // Casting assumes the root is a ConstraintLayout; any other root throws ClassCastException.
      return new FragmentMoviePlaybackBinding((ConstraintLayout) rootView, playbackContent);
    }
    // Maps the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
