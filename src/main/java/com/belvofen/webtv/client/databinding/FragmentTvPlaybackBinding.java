/*
 * Gives typed, final access to the views of the fragment_tv_playback layout, whose top view is a
 * PersistentFocusWrapper: two RecyclerViews, a TextView, an EditTextCompat and two LinearLayouts.
 * The inflate overloads load the layout and pass its top view to bind. bind looks up each of the
 * six children by id and throws a NullPointerException naming the first missing one. Otherwise it
 * builds the instance through the private constructor.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;

public final class FragmentTvPlaybackBinding implements ViewBinding {
  /**
   * No public field repeats this view, so getRoot is the only way callers reach the top view.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final LinearLayout catalogView;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final RecyclerView channelsList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final EditTextCompat search;

  private FragmentTvPlaybackBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull LinearLayout catalogView, @NonNull RecyclerView categoriesList,
      @NonNull RecyclerView channelsList, @NonNull TextView emptyView,
      @NonNull LinearLayout loadingView, @NonNull EditTextCompat search) {
    this.rootView = rootView;
    this.catalogView = catalogView;
    this.categoriesList = categoriesList;
    this.channelsList = channelsList;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.search = search;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the top view detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv_playback, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; inflation itself never
    // attaches, because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPlaybackBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id at the first absent
    // child in this order, for example channelsList even if search is missing as well.
    missingId: {
      id = R.id.catalogView;
      LinearLayout catalogView = ViewBindings.findChildViewById(rootView, id);
      if (catalogView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.categoriesList;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.channelsList;
      RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.search;
      // The generic result is cast on assignment, so a view with this id that is not an
      // EditTextCompat throws ClassCastException instead of being treated as missing.
      EditTextCompat search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The cast of the top view happens only here, after all six lookups, so a top view of
      // another type fails with ClassCastException only once every child was found.
      return new FragmentTvPlaybackBinding((PersistentFocusWrapper) rootView, catalogView,
          categoriesList, channelsList, emptyView, loadingView, search);
    }
    // Reached only through a break; the id left in id is turned into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
