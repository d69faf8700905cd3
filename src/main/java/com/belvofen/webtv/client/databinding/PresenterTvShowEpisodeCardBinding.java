/*
 * Wraps the episode-card layout in an object whose final fields point straight at its views: a
 * GlowLayout root holding duration and title text, a lock icon, a poster and a progress bar. Both
 * inflate overloads build the view tree and pass its root to bind, and bind can also be called on
 * an existing view. bind resolves each child by id and either returns a full binding or throws, so
 * a built binding never holds a missing view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class PresenterTvShowEpisodeCardBinding implements ViewBinding {
  @NonNull
  private final GlowLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final ImageViewCompat poster;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final GlowLayout presenterTvShowEpisodeCard;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  private PresenterTvShowEpisodeCardBinding(@NonNull GlowLayout rootView,
      @NonNull TextView duration, @NonNull AppCompatImageView lock, @NonNull ImageViewCompat poster,
      @NonNull GlowLayout presenterTvShowEpisodeCard, @NonNull ProgressBar progress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.lock = lock;
    this.poster = poster;
    this.presenterTvShowEpisodeCard = presenterTvShowEpisodeCard;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public GlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterTvShowEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterTvShowEpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the call
    // returns the inflated card, not the parent. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.presenter_tv_show_episode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterTvShowEpisodeCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order duration, lock, poster, progress, title, and only the first miss is
    // reported: if lock and title are both absent, the message names lock.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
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

      // A root that is not a GlowLayout throws ClassCastException here instead of the missing-view
      // error, and only after duration, lock and poster were found.
      GlowLayout presenterTvShowEpisodeCard = (GlowLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PresenterTvShowEpisodeCardBinding((GlowLayout) rootView, duration, lock, poster,
          presenterTvShowEpisodeCard, progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
