/*
 * Gives typed access to the channels list layout, whose root is a MultiStateView holding an
 * empty-state text, a focus wrapper frame and the list's RecyclerView. bind finds the three
 * children and reuses the root as loadingView. The binding therefore exposes the same
 * MultiStateView through both getRoot and loadingView.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.kennyc.view.MultiStateView;

public final class FragmentChannelsListBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout focusWrapper;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final MultiStateView loadingView;

  /**
   * When built by bind, loadingView and rootView receive the same object.
   */
  private FragmentChannelsListBinding(@NonNull MultiStateView rootView, @NonNull TextView emptyView,
      @NonNull FrameLayout focusWrapper, @NonNull RecyclerView itemsList,
      @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.focusWrapper = focusWrapper;
    this.itemsList = itemsList;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_channels_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Only three lookups can fail. If emptyView and itemsList are both absent, emptyView is
    // reported because it is checked first.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.focusWrapper;
      FrameLayout focusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (focusWrapper == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.itemsList;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // The root itself serves as loadingView, so it needs no lookup or null check and can never
      // be the view reported missing.
      MultiStateView loadingView = (MultiStateView) rootView;

      // Throws ClassCastException if the inflated root is not a MultiStateView.
      return new FragmentChannelsListBinding((MultiStateView) rootView, emptyView, focusWrapper,
          itemsList, loadingView);
    }
    // Reached only through a break, with id left on the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
