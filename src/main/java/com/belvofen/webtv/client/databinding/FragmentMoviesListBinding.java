/*
 * Binds the movies-list layout, whose root is a MultiStateView, to typed references for an
 * empty-state label, a vertical item grid and a progress bar for loading more items. Both inflate
 * overloads lead to bind, which looks up the children by id in a fixed order. It builds the holder
 * only when every child is found and otherwise throws, naming the first absent id. The root object
 * is exposed both by getRoot and as loadingView.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentMoviesListBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final VerticalGridView itemsList;

  @NonNull
  public final ContentLoadingProgressBar loadingMoreProgress;

  /**
   * Holds the same instance as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final MultiStateView loadingView;

  private FragmentMoviesListBinding(@NonNull MultiStateView rootView, @NonNull TextView emptyView,
      @NonNull VerticalGridView itemsList,
      @NonNull ContentLoadingProgressBar loadingMoreProgress,
      @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.itemsList = itemsList;
    this.loadingMoreProgress = loadingMoreProgress;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_movies_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view that was
    // not found.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.itemsList;
      VerticalGridView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.loadingMoreProgress;
      ContentLoadingProgressBar loadingMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreProgress == null) {
        break missingId;
      }

      // Not searched for: the root itself serves as the loading view, and this cast throws
      // ClassCastException if the root has another type.
      MultiStateView loadingView = (MultiStateView) rootView;

      return new FragmentMoviesListBinding((MultiStateView) rootView, emptyView, itemsList,
          loadingMoreProgress, loadingView);
    }
    // The error message uses the full resource name, such as
    // com.belvofen.webtv.client:id/itemsList, instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
