/*
 * Connects the episode selector layout, rooted in a LinearLayout, to five typed child fields,
 * among them a VerticalGridView, a FrameLayout and a MultiStateView. inflate builds the tree from
 * R.layout.fragment_episode_selector and passes it to bind. bind returns an instance only when
 * every child was found, and otherwise throws naming the first missing ID.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentEpisodeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * divider is typed as plain View, so any view class carrying this ID satisfies the lookup; only
   * its absence can fail.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout episodesContainer;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final VerticalGridView seasons;

  @NonNull
  public final TextView title;

  private FragmentEpisodeSelectorBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull FrameLayout episodesContainer, @NonNull MultiStateView multiStateView,
      @NonNull VerticalGridView seasons, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.episodesContainer = episodesContainer;
    this.multiStateView = multiStateView;
    this.seasons = seasons;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root for bind. When
    // attachToParent is true the root is added to parent by hand, and parent then must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_episode_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodeSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run divider, episodesContainer, multiStateView, seasons, title; if several are
    // missing, only the earliest in that order is reported.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // episodesContainer is the only ID here taken from this app's own R class.
      id = R.id.episodesContainer;
      FrameLayout episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.multiStateView;
      MultiStateView multiStateView = ViewBindings.findChildViewById(rootView, id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seasons;
      VerticalGridView seasons = ViewBindings.findChildViewById(rootView, id);
      if (seasons == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentEpisodeSelectorBinding((LinearLayout) rootView, divider, episodesContainer,
          multiStateView, seasons, title);
    }
    // id still holds the ID whose lookup broke out of the block, for example that of seasons if
    // the grid is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
