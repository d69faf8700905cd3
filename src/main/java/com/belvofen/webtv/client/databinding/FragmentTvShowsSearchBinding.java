/*
 * Binds the TV-shows search layout, rooted at a PersistentFocusWrapper, to typed fields for its
 * progress bar, search input, state view, result list and list container. The inflate overloads
 * inflate the layout and pass it to bind, which looks every child up once. bind returns only when
 * all five children are found and otherwise throws, naming the first missing id. The
 * MultiStateView here is a child found by id, not the root.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.DispatchFocusFrameLayout;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

public final class FragmentTvShowsSearchBinding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final EditTextCompat searchInput;

  /**
   * Looked up like any other child, so a layout without this id fails bind, even though the root
   * is a different view type.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final RecyclerView tvShows;

  @NonNull
  public final DispatchFocusFrameLayout tvShowsContainer;

  /**
   * Only bind calls this, after all five lookups returned a view, so no argument is null.
   */
  private FragmentTvShowsSearchBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull ContentLoadingProgressBar progress, @NonNull EditTextCompat searchInput,
      @NonNull MultiStateView stateView, @NonNull RecyclerView tvShows,
      @NonNull DispatchFocusFrameLayout tvShowsContainer) {
    this.rootView = rootView;
    this.progress = progress;
    this.searchInput = searchInput;
    this.stateView = stateView;
    this.tvShows = tvShows;
    this.tvShowsContainer = tvShowsContainer;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvShowsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params, while
    // the returned view stays the inflated root.
    View root = inflater.inflate(R.layout.fragment_tv_shows_search, parent, false);
    // This branch requires a non-null parent, because it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's PersistentFocusWrapper root; otherwise the cast in the
   * constructor call throws ClassCastException, and that cast runs only after all five lookups
   * succeed.
   */
  @NonNull
  public static FragmentTvShowsSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break out of this block leaves id set to the failing identifier and skips the return.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.searchInput;
      EditTextCompat searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.stateView;
      MultiStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.tvShows;
      RecyclerView tvShows = ViewBindings.findChildViewById(rootView, id);
      if (tvShows == null) {
        break missingId;
      }

      id = R.id.tvShowsContainer;
      DispatchFocusFrameLayout tvShowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsContainer == null) {
        break missingId;
      }

      return new FragmentTvShowsSearchBinding((PersistentFocusWrapper) rootView, progress,
          searchInput, stateView, tvShows, tvShowsContainer);
    }
    // Converts the stored failing id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
