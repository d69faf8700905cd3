/*
 * Wraps an inflated TV-shows catalog layout in one object with typed references to thirteen named
 * child views plus the root, so callers reach views through fields instead of repeated id lookups.
 * Both inflate overloads end in bind, which does every lookup once, and bind can also be called on
 * a view inflated elsewhere. A lookup that finds nothing aborts the whole bind with an exception
 * naming the missing id, so a built instance has every field set. The root must be an
 * RxFocusedFrameLayout, because bind casts it to that type.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout;

public final class FragmentTvShowsCatalogBinding implements ViewBinding {
  /**
   * Root of the layout and the value returned by getRoot; the same object is also exposed as the
   * public root field.
   */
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
  public final RecyclerView genresList;

  /**
   * Typed binding for an included sub-layout, built from the child view found by id, so its own
   * children are reached through this object rather than a raw View.
   */
  @NonNull
  public final ViewNavigationInfoBinding guide;

  /**
   * A second binding of the same ViewNavigationInfoBinding type, built the same way from a
   * separate child view.
   */
  @NonNull
  public final ViewNavigationInfoBinding instructions;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageViewCompat logo;

  /**
   * Same instance as rootView under a public name; bind passes the one cast root for both.
   */
  @NonNull
  public final RxFocusedFrameLayout root;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a view.
   */
  private FragmentTvShowsCatalogBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull ImageViewCompat arrowDown, @NonNull ImageViewCompat arrowUp,
      @NonNull RxFocusedFrameLayout catalogFragmentContainer,
      @NonNull RxFocusedFrameLayout categoriesList, @NonNull TextClock clock,
      @NonNull LinearLayout dates, @NonNull View dividerDown, @NonNull View dividerUp,
      @NonNull RecyclerView genresList, @NonNull ViewNavigationInfoBinding guide,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentTvShowsCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowsCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params for the root, and
    // the call returns the inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_tv_shows_catalog, parent, false);
    // When attachToParent is true, parent must be non-null because it is used here without a
    // check; the view is added after inflation instead of by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the root of this layout; if it is not an RxFocusedFrameLayout, the cast
   * at the end throws ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static FragmentTvShowsCatalogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, so
    // only full success returns from inside it.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.arrowDown;
      ImageViewCompat arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.arrowUp;
      ImageViewCompat arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.catalog_fragment_container;
      RxFocusedFrameLayout catalogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogFragmentContainer == null) {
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

      id = ott.i5.mw.client.tv.launcher.R.id.dividerDown;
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
      RecyclerView genresList = ViewBindings.findChildViewById(rootView, id);
      if (genresList == null) {
        break missingId;
      }

      id = R.id.guide;
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }
      // Built right after its view is found, so if this nested bind throws, that exception leaves
      // bind directly, before the remaining ids are checked.
      ViewNavigationInfoBinding binding_guide = ViewNavigationInfoBinding.bind(guide);

      id = ott.i5.mw.client.tv.launcher.R.id.instructions;
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      ViewNavigationInfoBinding binding_instructions = ViewNavigationInfoBinding.bind(instructions);

      id = ott.i5.mw.client.tv.launcher.R.id.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is not looked up but cast, so this field can never be the missing one.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      return new FragmentTvShowsCatalogBinding((RxFocusedFrameLayout) rootView, arrowDown, arrowUp,
          catalogFragmentContainer, categoriesList, clock, dates, dividerDown, dividerUp,
          genresList, binding_guide, binding_instructions, leftPanel, logo, root);
    }
    // id still holds the identifier whose lookup returned null; getResourceName turns it into
    // package:type/name form, so a missing leftPanel yields a message ending in id/leftPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
