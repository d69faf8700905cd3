/*
 * Gives typed, final access to the views of the fragment_tv_catalog layout so callers avoid
 * repeated lookups. Either inflate overload loads the layout and hands its top view to bind. bind
 * finds each of thirteen required children by id in a fixed order, wraps the guide and
 * instructions children in their own ViewNavigationInfoBinding, and passes everything to the
 * private constructor. If any child is absent, bind throws a NullPointerException that names the
 * resource, so a returned instance never holds a null field. The top view must be an
 * RxFocusedFrameLayout, and both getRoot and the root field return it.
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

public final class FragmentTvCatalogBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object that is stored in
   * the public root field.
   */
  @NonNull
  private final RxFocusedFrameLayout rootView;

  @NonNull
  public final ImageViewCompat arrowDown;

  @NonNull
  public final ImageViewCompat arrowUp;

  @NonNull
  public final RxFocusedFrameLayout categoriesContainer;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final View dividerDown;

  @NonNull
  public final View dividerUp;

  @NonNull
  public final RxFocusedFrameLayout fragmentContainer;

  /**
   * Holds a nested binding over the guide child rather than the raw view, so the child's own
   * subviews are reached through it; instructions uses the same type.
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
   * Same reference as rootView, exposed publicly with its RxFocusedFrameLayout type so callers
   * need no cast.
   */
  @NonNull
  public final RxFocusedFrameLayout root;

  private FragmentTvCatalogBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull ImageViewCompat arrowDown, @NonNull ImageViewCompat arrowUp,
      @NonNull RxFocusedFrameLayout categoriesContainer, @NonNull RecyclerView categoriesList,
      @NonNull TextClock clock, @NonNull LinearLayout dates, @NonNull View dividerDown,
      @NonNull View dividerUp, @NonNull RxFocusedFrameLayout fragmentContainer,
      @NonNull ViewNavigationInfoBinding guide, @NonNull ViewNavigationInfoBinding instructions,
      @NonNull LinearLayout leftPanel, @NonNull ImageViewCompat logo,
      @NonNull RxFocusedFrameLayout root) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.categoriesContainer = categoriesContainer;
    this.categoriesList = categoriesList;
    this.clock = clock;
    this.dates = dates;
    this.dividerDown = dividerDown;
    this.dividerUp = dividerUp;
    this.fragmentContainer = fragmentContainer;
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
  public static FragmentTvCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the top view's layout_ attributes get no parent to build layout
    // params from, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the top
    // view from parent without adding it; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_tv_catalog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvCatalogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step stores its id in id before searching, so a break leaves id at the first absent
    // view in this order; if arrowUp and logo are both missing, the exception names arrowUp.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.arrowDown;
      // The generic result is cast to the local's type on assignment, so a view with this id but
      // another class throws ClassCastException instead of yielding null.
      ImageViewCompat arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.arrowUp;
      ImageViewCompat arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.categoriesContainer;
      RxFocusedFrameLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.categoriesList;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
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

      id = ott.i5.mw.client.tv.launcher.R.id.fragment_container;
      RxFocusedFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guide;
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }
      // Runs only after guide is confirmed present; whatever ViewNavigationInfoBinding.bind
      // demands of the guide subtree is checked there, before the later lookups.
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

      // This cast runs only after every lookup succeeded, so a wrong top-level type shows up as
      // ClassCastException rather than as the missing-view message.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      return new FragmentTvCatalogBinding((RxFocusedFrameLayout) rootView, arrowDown, arrowUp,
          categoriesContainer, categoriesList, clock, dates, dividerDown, dividerUp,
          fragmentContainer, binding_guide, binding_instructions, leftPanel, logo, root);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
