/*
 * Binds the channels-only catalog layout, whose root MultiStateView also serves as its
 * loadingView, and exposes the channel list and empty-state text as typed fields. The inflate
 * overloads build the tree and delegate to bind, which throws on the first missing child, so every
 * field is non-null once an instance exists.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentTvPlaybackCatalogChannelsBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final RecyclerView channelsList;

  @NonNull
  public final TextView emptyView;

  /**
   * Same object as rootView; bind casts the root once for each.
   */
  @NonNull
  public final MultiStateView loadingView;

  private FragmentTvPlaybackCatalogChannelsBinding(@NonNull MultiStateView rootView,
      @NonNull RecyclerView channelsList, @NonNull TextView emptyView,
      @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.channelsList = channelsList;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvPlaybackCatalogChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.fragment_tv_playback_catalog_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogChannelsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.channelsList;
      RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Taken by cast because the child lookup skips the root; a root that is not a MultiStateView
      // throws ClassCastException instead of the missing-view error.
      MultiStateView loadingView = (MultiStateView) rootView;

      return new FragmentTvPlaybackCatalogChannelsBinding((MultiStateView) rootView, channelsList,
          emptyView, loadingView);
    }
    // If both children are missing, id holds channelsList's id, since the checks stop at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
