/*
 * Holds typed references to a TV-shows list layout whose root is a MultiStateView; bind resolves
 * every child once, and both inflate overloads funnel into it. A missing child aborts with an
 * exception naming its id, so every field of a returned instance is set. The root doubles as
 * stateView, so getRoot() and that field return the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.DispatchFocusFrameLayout;
import com.kennyc.view.MultiStateView;

public final class FragmentTvShowsListBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ContentLoadingProgressBar progress;

  /**
   * Not a child: bind fills it with the root itself, so it needs no lookup and cannot be reported
   * missing.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final DispatchFocusFrameLayout tvShowsContainer;

  @NonNull
  public final RecyclerView tvShowsList;

  /**
   * Only bind calls this, after every lookup returned a view, so no argument is null.
   */
  private FragmentTvShowsListBinding(@NonNull MultiStateView rootView,
      @NonNull TextView emptyView, @NonNull ContentLoadingProgressBar progress,
      @NonNull MultiStateView stateView, @NonNull DispatchFocusFrameLayout tvShowsContainer,
      @NonNull RecyclerView tvShowsList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progress = progress;
    this.stateView = stateView;
    this.tvShowsContainer = tvShowsContainer;
    this.tvShowsList = tvShowsList;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvShowsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root itself; a non-null parent
    // only supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_tv_shows_list, parent, false);
    // parent must be non-null when attachToParent is true, because it is used here without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be a MultiStateView, or the casts for stateView and the constructor throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentTvShowsListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root of the wrong type fails here even
      // if later children are also missing.
      MultiStateView stateView = (MultiStateView) rootView;

      id = R.id.tvShowsContainer;
      DispatchFocusFrameLayout tvShowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.tvShowsList;
      RecyclerView tvShowsList = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsList == null) {
        break missingId;
      }

      return new FragmentTvShowsListBinding((MultiStateView) rootView, emptyView, progress,
          stateView, tvShowsContainer, tvShowsList);
    }
    // id keeps the identifier whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
