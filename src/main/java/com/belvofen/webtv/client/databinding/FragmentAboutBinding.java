/*
 * Gives typed access to the about screen: a RecyclerView of items inside a MultiStateView root.
 * inflate inflates the layout and hands it to bind. bind needs only one lookup, because the
 * loading view is the root itself.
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
import com.kennyc.view.MultiStateView;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final RecyclerView items;

  /**
   * Refers to the same object as rootView, so state changes made through either field affect the
   * same view.
   */
  @NonNull
  public final MultiStateView loadingView;

  private FragmentAboutBinding(@NonNull MultiStateView rootView, @NonNull RecyclerView items,
      @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.items = items;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching to it is done once, by hand, below.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // The loading view is the layout root, so it is taken by casting rootView instead of by a
      // child lookup. This cast throws ClassCastException if the root is any other type.
      MultiStateView loadingView = (MultiStateView) rootView;

      return new FragmentAboutBinding((MultiStateView) rootView, items, loadingView);
    }
    // Only the items lookup can fail, so this message always names the items id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
