/*
 * Binds the movie-search layout, whose root is a PersistentFocusWrapper, to typed references for
 * an empty-state label, a MultiStateView loading container, a RecyclerView of results and a search
 * field. inflate creates the view tree and hands it to bind. bind looks up the four children in
 * declaration order and constructs the holder only after every lookup succeeds. Unlike a layout
 * whose root is the loading view, here loadingView is a child found by id.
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
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

public final class FragmentMoviesSearchBinding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final RecyclerView moviesList;

  @NonNull
  public final EditTextCompat searchInput;

  private FragmentMoviesSearchBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull TextView emptyView, @NonNull MultiStateView loadingView,
      @NonNull RecyclerView moviesList, @NonNull EditTextCompat searchInput) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.moviesList = moviesList;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens separately, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_movies_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it naming the missing view. If both
    // emptyView and moviesList were absent, only emptyView would be reported.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.moviesList;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditTextCompat searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // This cast runs only after all four children were found, and it throws ClassCastException
      // if the root is not a PersistentFocusWrapper.
      return new FragmentMoviesSearchBinding((PersistentFocusWrapper) rootView, emptyView,
          loadingView, moviesList, searchInput);
    }
    // The resource name is looked up so the exception gives a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
