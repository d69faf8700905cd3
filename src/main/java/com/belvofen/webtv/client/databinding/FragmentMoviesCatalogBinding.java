/*
 * Wraps an inflated movies-catalog layout whose root is an RxFocusedFrameLayout and exposes its
 * child views. Two of those children are wrapped in nested ViewNavigationInfoBinding objects. The
 * inflate overloads create the layout and hand it to bind, which looks up each child in a fixed
 * order, binds the two included layouts as it reaches them, and builds the binding only after
 * every lookup has succeeded. The root is exposed twice, through getRoot and through the public
 * root field, and both hold the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout;

public final class FragmentMoviesCatalogBinding implements ViewBinding {
  @NonNull
  private final RxFocusedFrameLayout rootView;

  @NonNull
  public final ImageViewCompat arrowDown;

  @NonNull
  public final ImageViewCompat arrowUp;

  @NonNull
  public final RxFocusedFrameLayout catalogFragmentContainer;

  @NonNull
  public final RxFocusedFrameLayout categoriesList;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final View dividerDown;

  @NonNull
  public final View dividerUp;

  @NonNull
  public final VerticalGridView genresList;

  /**
   * Holds a nested binding rather than a view, built by ViewNavigationInfoBinding.bind from the
   * guide view while this binding was being built.
   */
  @NonNull
  public final ViewNavigationInfoBinding guide;

  @NonNull
  public final ViewNavigationInfoBinding instructions;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageViewCompat logo;

  /**
   * The same object as rootView, kept as a public field so it can be read like the other views.
   */
  @NonNull
  public final RxFocusedFrameLayout root;

  private FragmentMoviesCatalogBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull ImageViewCompat arrowDown, @NonNull ImageViewCompat arrowUp,
      @NonNull RxFocusedFrameLayout catalogFragmentContainer,
      @NonNull RxFocusedFrameLayout categoriesList, @NonNull TextClock clock,
      @NonNull LinearLayout dates, @NonNull View dividerDown, @NonNull View dividerUp,
      @NonNull VerticalGridView genresList, @NonNull ViewNavigationInfoBinding guide,
      @NonNull ViewNavigationInfoBinding instructions, @NonNull LinearLayout leftPanel,
      @NonNull ImageViewCompat logo, @NonNull RxFocusedFrameLayout root) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.catalogFragmentContainer = catalogFragmentContainer;
    this.categoriesList = categoriesList;
    this.clock = clock;
    this.dates = dates;
    this.dividerDown = dividerDown;
    this.dividerUp = dividerUp;
    this.genresList = genresList;
    this.guide = guide;
    this.instructions = instructions;
    this.leftPanel = leftPanel;
    this.logo = logo;
    this.root = root;
  }

  @Override
  @NonNull
  public RxFocusedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // parent without attaching. The attach, when asked for, happens in the next step, so root
    // stays the inflated view.
    View root = inflater.inflate(R.layout.fragment_movies_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesCatalogBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.arrowDown;
      ImageViewCompat arrowDown = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.arrowUp;
      ImageViewCompat arrowUp = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.catalog_fragment_container;
      RxFocusedFrameLayout catalogFragmentContainer = (RxFocusedFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (catalogFragmentContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.categoriesList;
      RxFocusedFrameLayout categoriesList = (RxFocusedFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.dividerDown;
      // Dividers are kept as plain View, so any view type with this id is accepted and no cast can
      // fail here.
      View dividerDown = ViewBindings.findChildViewById(rootView, id);
      if (dividerDown == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.dividerUp;
      View dividerUp = ViewBindings.findChildViewById(rootView, id);
      if (dividerUp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.genresList;
      VerticalGridView genresList = (VerticalGridView) ViewBindings.findChildViewById(rootView, id);
      if (genresList == null) {
        break missingId;
      }

      id = R.id.guide;
      // Only the guide's presence is checked here. Any checks on its contents belong to
      // ViewNavigationInfoBinding.bind, which receives it next.
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }
      ViewNavigationInfoBinding binding_guide = ViewNavigationInfoBinding.bind(guide);

      id = ott.i5.mw.client.tv.launcher.R.id.instructions;
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      ViewNavigationInfoBinding binding_instructions = ViewNavigationInfoBinding.bind(instructions);

      id = ott.i5.mw.client.tv.launcher.R.id.leftPanel;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No lookup is made for root, because the root field is rootView itself and cannot be
      // missing. The cast still fails if rootView is not an RxFocusedFrameLayout.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      return new FragmentMoviesCatalogBinding((RxFocusedFrameLayout) rootView, arrowDown, arrowUp,
          catalogFragmentContainer, categoriesList, clock, dates, dividerDown, dividerUp,
          genresList, binding_guide, binding_instructions, leftPanel, logo, root);
    }
    // Reached only through a break, so id names the first child that was not found, in the order
    // from arrowDown through logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
