/*
 * Binds the episodes list layout of the episode selector and exposes an empty-state TextView, a
 * leanback VerticalGridView of episodes, and the root MultiStateView under a second name. inflate
 * builds the tree and passes it to bind. bind throws on the first missing child, so a returned
 * binding has every field set.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentTvShowEpisodesSelectorEpisodesListBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final VerticalGridView episodes;

  /**
   * Same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final MultiStateView multiStateView;

  private FragmentTvShowEpisodesSelectorEpisodesListBinding(@NonNull MultiStateView rootView,
      @NonNull TextView emptyView, @NonNull VerticalGridView episodes,
      @NonNull MultiStateView multiStateView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.episodes = episodes;
    this.multiStateView = multiStateView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvShowEpisodesSelectorEpisodesListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowEpisodesSelectorEpisodesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; when attachToParent is true, addView below attaches the
    // root and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_show_episodes_selector_episodes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvShowEpisodesSelectorEpisodesListBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.emptyView;
      // Only the children of rootView are searched, so the MultiStateView root itself can't be
      // found this way, which is why it is cast below.
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.episodes;
      VerticalGridView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after both children were found.
      MultiStateView multiStateView = (MultiStateView) rootView;

      return new FragmentTvShowEpisodesSelectorEpisodesListBinding((MultiStateView) rootView,
          emptyView, episodes, multiStateView);
    }
    // With both children missing, id still holds R.id.emptyView, because the check stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
