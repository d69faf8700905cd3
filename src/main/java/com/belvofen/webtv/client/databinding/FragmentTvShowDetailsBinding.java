/*
 * Binds the TV show details layout, whose root MultiStateView is also exposed as stateView. It
 * gives typed access to the text views, poster image and card, rating image, three buttons and the
 * seasons list. inflate builds the tree and calls bind. bind looks up thirteen children one by one
 * and keeps the id of the current lookup in id, so the NullPointerException it throws can name the
 * first absent one. The constructor stores each result once, so every field is non-null for the
 * life of the binding.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.kennyc.view.MultiStateView;

public final class FragmentTvShowDetailsBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final SubpixelTextView cast;

  @NonNull
  public final SubpixelTextView genres;

  @NonNull
  public final ImageViewCompat mpaaRating;

  @NonNull
  public final Button newSeasons;

  @NonNull
  public final SubpixelTextView plot;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final CardView posterCard;

  @NonNull
  public final Button resumeEpisode;

  @NonNull
  public final RecyclerView seasons;

  @NonNull
  public final SubpixelTextView seasonsCount;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by lookup.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final SubpixelTextView title;

  @NonNull
  public final Button toggleFavorite;

  @NonNull
  public final SubpixelTextView year;

  private FragmentTvShowDetailsBinding(@NonNull MultiStateView rootView,
      @NonNull SubpixelTextView cast, @NonNull SubpixelTextView genres,
      @NonNull ImageViewCompat mpaaRating, @NonNull Button newSeasons,
      @NonNull SubpixelTextView plot, @NonNull ImageViewCompat poster, @NonNull CardView posterCard,
      @NonNull Button resumeEpisode, @NonNull RecyclerView seasons,
      @NonNull SubpixelTextView seasonsCount, @NonNull MultiStateView stateView,
      @NonNull SubpixelTextView title, @NonNull Button toggleFavorite,
      @NonNull SubpixelTextView year) {
    this.rootView = rootView;
    this.cast = cast;
    this.genres = genres;
    this.mpaaRating = mpaaRating;
    this.newSeasons = newSeasons;
    this.plot = plot;
    this.poster = poster;
    this.posterCard = posterCard;
    this.resumeEpisode = resumeEpisode;
    this.seasons = seasons;
    this.seasonsCount = seasonsCount;
    this.stateView = stateView;
    this.title = title;
    this.toggleFavorite = toggleFavorite;
    this.year = year;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below by addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tv_show_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvShowDetailsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cast;
      // The search covers descendants of rootView but not rootView itself; a root that is not a
      // ViewGroup makes this first lookup fail and the error names cast.
      SubpixelTextView cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }

      id = R.id.genres;
      SubpixelTextView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.mpaaRating;
      ImageViewCompat mpaaRating = ViewBindings.findChildViewById(rootView, id);
      if (mpaaRating == null) {
        break missingId;
      }

      id = R.id.newSeasons;
      Button newSeasons = ViewBindings.findChildViewById(rootView, id);
      if (newSeasons == null) {
        break missingId;
      }

      id = R.id.plot;
      SubpixelTextView plot = ViewBindings.findChildViewById(rootView, id);
      if (plot == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageViewCompat poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.posterCard;
      CardView posterCard = ViewBindings.findChildViewById(rootView, id);
      if (posterCard == null) {
        break missingId;
      }

      id = R.id.resumeEpisode;
      Button resumeEpisode = ViewBindings.findChildViewById(rootView, id);
      if (resumeEpisode == null) {
        break missingId;
      }

      id = R.id.seasons;
      RecyclerView seasons = ViewBindings.findChildViewById(rootView, id);
      if (seasons == null) {
        break missingId;
      }

      id = R.id.seasonsCount;
      SubpixelTextView seasonsCount = ViewBindings.findChildViewById(rootView, id);
      if (seasonsCount == null) {
        break missingId;
      }

      // This cast runs between lookups, before title is checked, so a root that is not a
      // MultiStateView throws ClassCastException even when title or later views are also missing;
      // id is left at seasonsCount's value because the cast does not use it.
      MultiStateView stateView = (MultiStateView) rootView;

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggleFavorite;
      Button toggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavorite == null) {
        break missingId;
      }

      id = R.id.year;
      SubpixelTextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as stateView.
      return new FragmentTvShowDetailsBinding((MultiStateView) rootView, cast, genres, mpaaRating,
          newSeasons, plot, poster, posterCard, resumeEpisode, seasons, seasonsCount, stateView,
          title, toggleFavorite, year);
    }
    // Example: with poster and year both absent, the checks stop at poster, so the message names
    // poster and year is never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
