/*
 * Binds the season details screen, whose root is a MultiStateView, and exposes the episode list,
 * its focus container, a new-episode button and three title labels. inflate creates the layout and
 * hands its root to bind, which looks up each ID below the root in order and stops at the first
 * absent one with an exception naming it. The root also fills the stateView field, so rootView and
 * stateView refer to the same object and callers can reach it through either getRoot or stateView.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

public final class FragmentSeasonDetailsBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final RecyclerView episodes;

  @NonNull
  public final PersistentFocusWrapper episodesContainer;

  @NonNull
  public final Button newEpisode;

  @NonNull
  public final SubpixelTextView seasonTitle;

  @NonNull
  public final SubpixelTextView seasonYear;

  /**
   * Same object as the root returned by getRoot; it is not looked up as a child.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final SubpixelTextView tvShowTitle;

  private FragmentSeasonDetailsBinding(@NonNull MultiStateView rootView,
      @NonNull RecyclerView episodes, @NonNull PersistentFocusWrapper episodesContainer,
      @NonNull Button newEpisode, @NonNull SubpixelTextView seasonTitle,
      @NonNull SubpixelTextView seasonYear, @NonNull MultiStateView stateView,
      @NonNull SubpixelTextView tvShowTitle) {
    this.rootView = rootView;
    this.episodes = episodes;
    this.episodesContainer = episodesContainer;
    this.newEpisode = newEpisode;
    this.seasonTitle = seasonTitle;
    this.seasonYear = seasonYear;
    this.stateView = stateView;
    this.tvShowTitle = tvShowTitle;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeasonDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeasonDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, so the binding is
    // always built from the new root, and parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_season_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeasonDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID of the lookup in progress, so after any break the code below the block can
    // report which view was missing.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.episodes;
      RecyclerView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.episodesContainer;
      PersistentFocusWrapper episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.new_episode;
      Button newEpisode = ViewBindings.findChildViewById(rootView, id);
      if (newEpisode == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seasonTitle;
      SubpixelTextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seasonYear;
      SubpixelTextView seasonYear = ViewBindings.findChildViewById(rootView, id);
      if (seasonYear == null) {
        break missingId;
      }

      // No lookup and no null check: the root view itself is the state view, so this step cannot
      // take the missing-ID path, though a root that is not a MultiStateView fails the cast.
      MultiStateView stateView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.tvShowTitle;
      SubpixelTextView tvShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTitle == null) {
        break missingId;
      }

      return new FragmentSeasonDetailsBinding((MultiStateView) rootView, episodes,
          episodesContainer, newEpisode, seasonTitle, seasonYear, stateView, tvShowTitle);
    }
    // Reached only through a break; the message carries the resource name of the first absent
    // view, for example the episodes ID if the list is missing, in which case no later ID is
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
