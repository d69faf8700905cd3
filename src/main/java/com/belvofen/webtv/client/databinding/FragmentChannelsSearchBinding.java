/*
 * Binds the channel search layout: a FrameLayout root holding a search input, a RecyclerView of
 * channels, an empty-state text and a MultiStateView for loading. bind finds all four required
 * children. Unlike the channels list layout, the loading view here is a child rather than the
 * root.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.kennyc.view.MultiStateView;

public final class FragmentChannelsSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView channelsList;

  @NonNull
  public final SubpixelTextView emptyView;

  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final EditTextCompat searchInput;

  /**
   * Private, so only bind, which has checked all four children, can create instances.
   */
  private FragmentChannelsSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView channelsList, @NonNull SubpixelTextView emptyView,
      @NonNull MultiStateView loadingView, @NonNull EditTextCompat searchInput) {
    this.rootView = rootView;
    this.channelsList = channelsList;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_channels_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Lookup order is channelsList, emptyView, loadingView, searchInput. id is overwritten before
    // each search, so a break leaves it on the failing one.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.channelsList;
      RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      SubpixelTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.loadingView;
      // The loading view is a separately found child here, so it can be the one reported missing.
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.searchInput;
      EditTextCompat searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentChannelsSearchBinding((FrameLayout) rootView, channelsList, emptyView,
          loadingView, searchInput);
    }
    // Turns the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
