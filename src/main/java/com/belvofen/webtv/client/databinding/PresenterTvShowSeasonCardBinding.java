/*
 * Wraps the season-card layout in an object of final view references: a GlowLayout root with a
 * content LinearLayout, an episode-count label, a lock icon, a poster and a title. Callers either
 * inflate through one of the two overloads, which pass the new root to bind, or call bind on an
 * existing view. bind fails fast with an exception naming the first missing id, so a returned
 * binding is always complete.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.modern.view.GlowLayout;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterTvShowSeasonCardBinding implements ViewBinding {
  @NonNull
  private final GlowLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView episodesCount;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final ImageViewCompat poster;

  /**
   * Holds the root a second time, typed as GlowLayout like rootView.
   */
  @NonNull
  public final GlowLayout presenterTvShowSeasonCard;

  @NonNull
  public final TextView title;

  private PresenterTvShowSeasonCardBinding(@NonNull GlowLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView episodesCount,
      @NonNull AppCompatImageView lock, @NonNull ImageViewCompat poster,
      @NonNull GlowLayout presenterTvShowSeasonCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.episodesCount = episodesCount;
    this.lock = lock;
    this.poster = poster;
    this.presenterTvShowSeasonCard = presenterTvShowSeasonCard;
    this.title = title;
  }

  @Override
  @NonNull
  public GlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterTvShowSeasonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterTvShowSeasonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params. attachToRoot false keeps the return value as
    // the card root rather than the parent.
    View root = inflater.inflate(R.layout.presenter_tv_show_season_card, parent, false);
    if (attachToParent) {
      // Dereferences parent without a check, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterTvShowSeasonCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The order is content, episodesCount, lock, poster, title. For a layout lacking both
    // episodesCount and title, the thrown message mentions only episodesCount.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.episodesCount;
      TextView episodesCount = ViewBindings.findChildViewById(rootView, id);
      if (episodesCount == null) {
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

      // The root is cast rather than looked up. A root of another type throws ClassCastException
      // after content through poster have been found.
      GlowLayout presenterTvShowSeasonCard = (GlowLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PresenterTvShowSeasonCardBinding((GlowLayout) rootView, content, episodesCount,
          lock, poster, presenterTvShowSeasonCard, title);
    }
    // getResourceName yields the full resource name, so the message ends in something like
    // id/title rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
