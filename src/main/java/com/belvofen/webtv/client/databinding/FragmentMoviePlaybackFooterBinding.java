/*
 * Wraps an inflated playback-footer layout whose root is a ConstraintLayout. It exposes no child
 * views, only the root through getRoot. The inflate overloads inflate the layout and hand it to
 * bind, which checks the root for null and casts it.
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

public final class FragmentMoviePlaybackFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentMoviePlaybackFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviePlaybackFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviePlaybackFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_movie_playback_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviePlaybackFooterBinding bind(@NonNull View rootView) {
    // No children are looked up, so the only check is on the root itself. A null root fails here
    // with the message rootView, and a root that is not a ConstraintLayout fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMoviePlaybackFooterBinding((ConstraintLayout) rootView);
  }
}
