/*
 * Wraps the catalog playback layout, whose root is an RxFocusedFrameLayout, so callers reach its
 * child views through typed fields instead of repeated lookups. Both inflate overloads create the
 * view tree and pass it to bind. bind resolves every required child in a fixed order and throws on
 * the first one that is absent, so a binding object exists only when all its views were found. The
 * private constructor sets each field once. The root view is exposed both by getRoot and by the
 * root field.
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
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout;
import com.kennyc.view.MultiStateView;

public final class FragmentTvPlaybackCatalogBinding implements ViewBinding {
  @NonNull
  private final RxFocusedFrameLayout rootView;

  @NonNull
  public final ImageViewCompat arrowDown;

  @NonNull
  public final LinearLayout categoriesContainer;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final RecyclerView channelsList;

  @NonNull
  public final View containerDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyView;

  /**
   * Holds a binding for an included sub-layout rather than a bare view; bind builds it from the
   * view found under R.id.instructions.
   */
  @NonNull
  public final ViewNavigationInfoChannelsListBinding instructions;

  @NonNull
  public final MultiStateView loadingView;

  /**
   * Refers to the same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final RxFocusedFrameLayout root;

  private FragmentTvPlaybackCatalogBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull ImageViewCompat arrowDown, @NonNull LinearLayout categoriesContainer,
      @NonNull RecyclerView categoriesList, @NonNull RecyclerView channelsList,
      @NonNull View containerDivider, @NonNull View divider, @NonNull TextView emptyView,
      @NonNull ViewNavigationInfoChannelsListBinding instructions,
      @NonNull MultiStateView loadingView, @NonNull RxFocusedFrameLayout root) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.categoriesContainer = categoriesContainer;
    this.categoriesList = categoriesList;
    this.channelsList = channelsList;
    this.containerDivider = containerDivider;
    this.divider = divider;
    this.emptyView = emptyView;
    this.instructions = instructions;
    this.loadingView = loadingView;
    this.root = root;
  }

  @Override
  @NonNull
  public RxFocusedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvPlaybackCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout parameters and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_tv_playback_catalog, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arrowDown;
      // findChildViewById searches the children of rootView, not rootView itself, and finds
      // nothing when rootView is not a ViewGroup, so a wrong root fails at this first check with
      // arrowDown's id.
      ImageViewCompat arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.categoriesContainer;
      LinearLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.categoriesList;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.channelsList;
      RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
      if (channelsList == null) {
        break missingId;
      }

      id = R.id.containerDivider;
      View containerDivider = ViewBindings.findChildViewById(rootView, id);
      if (containerDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.instructions;
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind ends this method before loadingView is checked.
      ViewNavigationInfoChannelsListBinding binding_instructions = ViewNavigationInfoChannelsListBinding.bind(instructions);

      id = R.id.loadingView;
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the child search never matches rootView; a
      // root of another type throws ClassCastException here, after all children were found.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      return new FragmentTvPlaybackCatalogBinding((RxFocusedFrameLayout) rootView, arrowDown,
          categoriesContainer, categoriesList, channelsList, containerDivider, divider, emptyView,
          binding_instructions, loadingView, root);
    }
    // Reached only through a break, with id holding the first missing view in check order; for
    // example, with both categoriesList and loadingView absent, the checks stop at categoriesList
    // and the message names it alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
