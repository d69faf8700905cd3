/*
 * Connects the episode playback header layout, rooted in a ConstraintLayout, to six typed fields:
 * two TextClocks and four TextViews. inflate hands the tree from
 * R.layout.fragment_episode_playback_header to bind. bind checks each child in declaration order
 * and throws on the first one absent, so a constructed instance has no null fields.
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

public final class FragmentEpisodePlaybackHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * date and time are declared as TextClock, so the views carrying those IDs must be TextClocks or
   * subclasses, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextClock date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView seasonTitle;

  @NonNull
  public final TextClock time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView year;

  private FragmentEpisodePlaybackHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextClock date, @NonNull TextView description, @NonNull TextView seasonTitle,
      @NonNull TextClock time, @NonNull TextView title, @NonNull TextView year) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.seasonTitle = seasonTitle;
    this.time = time;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodePlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodePlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_episode_playback_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rootView is not a ViewGroup, every lookup returns null and the first, date, is the one
   * reported.
   */
  @NonNull
  public static FragmentEpisodePlaybackHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.date;
      TextClock date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seasonTitle;
      TextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      // time and title are looked up with IDs from androidx.media's R class, description with one
      // from androidx.leanback.preference's.
      id = androidx.media.R.id.time;
      TextClock time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new FragmentEpisodePlaybackHeaderBinding((ConstraintLayout) rootView, date,
          description, seasonTitle, time, title, year);
    }
    // For a missing seasonTitle the message ends in id/seasonTitle, the entry name getResourceName
    // returns for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
