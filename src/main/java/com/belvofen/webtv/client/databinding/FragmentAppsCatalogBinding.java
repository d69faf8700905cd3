/*
 * Gives typed access to the apps catalog screen, whose root is an RxFocusedFrameLayout. The layout
 * holds a fragment container, a categories list, a clock, a dates row, a nested navigation info
 * view, a left panel with logo and title, and a playlists RecyclerView. bind looks up each child
 * in turn. It wraps the instructions view in its own ViewNavigationInfoBinding, and it takes the
 * root field by casting the root view itself. Any missing child ends the lookups with an exception
 * naming it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout;

public final class FragmentAppsCatalogBinding implements ViewBinding {
  @NonNull
  private final RxFocusedFrameLayout rootView;

  @NonNull
  public final RxFocusedFrameLayout appsCatalogFragmentContainer;

  @NonNull
  public final RxFocusedFrameLayout categoriesList;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  /**
   * A nested binding rather than a plain view. It is built from the included instructions view by
   * ViewNavigationInfoBinding.bind.
   */
  @NonNull
  public final ViewNavigationInfoBinding instructions;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final RecyclerView playlists;

  /**
   * Holds the same object as rootView, because the field for the root's id refers to the layout
   * root.
   */
  @NonNull
  public final RxFocusedFrameLayout root;

  @NonNull
  public final TextView title;

  private FragmentAppsCatalogBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull RxFocusedFrameLayout appsCatalogFragmentContainer,
      @NonNull RxFocusedFrameLayout categoriesList, @NonNull TextClock clock,
      @NonNull LinearLayout dates, @NonNull ViewNavigationInfoBinding instructions,
      @NonNull ConstraintLayout leftPanel, @NonNull ImageViewCompat logo,
      @NonNull RecyclerView playlists, @NonNull RxFocusedFrameLayout root,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appsCatalogFragmentContainer = appsCatalogFragmentContainer;
    this.categoriesList = categoriesList;
    this.clock = clock;
    this.dates = dates;
    this.instructions = instructions;
    this.leftPanel = leftPanel;
    this.logo = logo;
    this.playlists = playlists;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public RxFocusedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is attached by hand below, at most once.
    View root = inflater.inflate(R.layout.fragment_apps_catalog, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsCatalogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was not found.
    // For example, a missing dates row exits after the clock lookup with id set to the dates id.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.apps_catalog_fragment_container;
      RxFocusedFrameLayout appsCatalogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (appsCatalogFragmentContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.categoriesList;
      RxFocusedFrameLayout categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.instructions;
      // Looked up as a plain View, because only the nested binding's own bind needs its concrete
      // type.
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      // Runs only after the instructions view is found. Any exception from the nested bind passes
      // up unchanged, without the missing-id message below.
      ViewNavigationInfoBinding binding_instructions = ViewNavigationInfoBinding.bind(instructions);

      id = ott.i5.mw.client.tv.launcher.R.id.leftPanel;
      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // The logo id comes from the leanback preference R class, so the view in this layout must
      // carry an id equal to that constant.
      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.playlists;
      RecyclerView playlists = ViewBindings.findChildViewById(rootView, id);
      if (playlists == null) {
        break missingId;
      }

      // This is the root itself, not a child lookup. The cast fails if the root is any other type.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      // The title id is read from the media library's R class. The TextView in this layout must
      // use an id equal to that value.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentAppsCatalogBinding((RxFocusedFrameLayout) rootView,
          appsCatalogFragmentContainer, categoriesList, clock, dates, binding_instructions,
          leftPanel, logo, playlists, root, title);
    }
    // Maps the id of the failed lookup to its resource name, so the error identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
