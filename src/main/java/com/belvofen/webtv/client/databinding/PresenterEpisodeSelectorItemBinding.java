/*
 * Wraps the presenter_episode_selector_item layout, a ConstraintLayout root containing two
 * ImageViewCompat views, playing and poster, and a SubpixelTextView title. Either inflate overload
 * leads to bind, which finds playing, poster and title under the root in that order and returns
 * the binding only when all three are present. The first absent view ends the search and is named
 * in a NullPointerException.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterEpisodeSelectorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat playing;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final SubpixelTextView title;

  private PresenterEpisodeSelectorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat playing, @NonNull ImageViewCompat poster,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.playing = playing;
    this.poster = poster;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterEpisodeSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive layout params for the
    // root, and the view is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterEpisodeSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_episode_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterEpisodeSelectorItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // The id variable always holds the id of the lookup in progress, so breaking out after a null
    // result reports that view. With poster missing, playing is found first and the message names
    // poster.
    missingId: {
      id = R.id.playing;
      ImageViewCompat playing = ViewBindings.findChildViewById(rootView, id);
      if (playing == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageViewCompat poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PresenterEpisodeSelectorItemBinding((ConstraintLayout) rootView, playing, poster,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
