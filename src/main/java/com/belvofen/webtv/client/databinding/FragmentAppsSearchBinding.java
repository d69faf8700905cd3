/*
 * Gives typed access to the apps search screen: a search input, an apps list, an empty-state
 * label, and a MultiStateView loading view. All of these sit under a PersistentFocusWrapper root.
 * inflate inflates the layout and hands the root to bind. bind finds all four children by id and
 * throws on the first one missing.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

public final class FragmentAppsSearchBinding implements ViewBinding {
  /**
   * Root of the layout, reached only through getRoot. bind casts it to PersistentFocusWrapper.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final RecyclerView appsList;

  @NonNull
  public final SubpixelTextView emptyView;

  /**
   * Unlike the about screen, the loading view here is a child of the root, so it is found by id
   * rather than cast from rootView.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final EditTextCompat searchInput;

  private FragmentAppsSearchBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull RecyclerView appsList, @NonNull SubpixelTextView emptyView,
      @NonNull MultiStateView loadingView, @NonNull EditTextCompat searchInput) {
    this.rootView = rootView;
    this.appsList = appsList;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. Attaching is left to the next lines, so the root is added
    // at most once.
    View root = inflater.inflate(R.layout.fragment_apps_search, parent, false);
    // Calls addView directly, so passing attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each search, so after a break it still names the missing view. If
    // searchInput is absent, the first three lookups succeed and id holds the searchInput id.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.appsList;
      RecyclerView appsList = ViewBindings.findChildViewById(rootView, id);
      if (appsList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      SubpixelTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.loadingView;
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.searchInput;
      EditTextCompat searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The cast requires a PersistentFocusWrapper root. Any other root type throws
      // ClassCastException here.
      return new FragmentAppsSearchBinding((PersistentFocusWrapper) rootView, appsList, emptyView,
          loadingView, searchInput);
    }
    // Reached only by a break. It converts the stored id to a resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
