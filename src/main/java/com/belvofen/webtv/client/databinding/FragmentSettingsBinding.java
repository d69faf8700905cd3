/*
 * Holds typed references to the views of the fragment_settings layout so callers do not repeat
 * view lookups. Either inflate variant builds the view tree from the layout resource and passes it
 * to bind. bind finds each required child by id, wraps the included navigation-info view in its
 * own binding, and calls the private constructor only after every lookup succeeds. If any child is
 * absent, bind throws with that view's resource name, so a returned binding never holds a null
 * field. The root view is reachable both through getRoot and through the public root field.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Same object as the public root field: both come from the view passed to bind, cast to
   * RxFocusedFrameLayout.
   */
  @NonNull
  private final RxFocusedFrameLayout rootView;

  @NonNull
  public final TextViewCompat about;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final PersistentFocusWrapper focusWrapper;

  @NonNull
  public final TextViewCompat generalSettings;

  /**
   * A binding for the included navigation-info layout rather than a raw view; the children of that
   * include are reached through its own fields.
   */
  @NonNull
  public final ViewNavigationInfoBinding instructions;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final TextViewCompat myAccount;

  @NonNull
  public final RxFocusedFrameLayout root;

  @NonNull
  public final TextViewCompat security;

  @NonNull
  public final TextViewCompat subscriptions;

  @NonNull
  public final TextViewCompat support;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view.
   */
  private FragmentSettingsBinding(@NonNull RxFocusedFrameLayout rootView,
      @NonNull TextViewCompat about, @NonNull TextClock clock, @NonNull FrameLayout container,
      @NonNull LinearLayout dates, @NonNull PersistentFocusWrapper focusWrapper,
      @NonNull TextViewCompat generalSettings, @NonNull ViewNavigationInfoBinding instructions,
      @NonNull LinearLayout leftPanel, @NonNull ImageViewCompat logo,
      @NonNull TextViewCompat myAccount, @NonNull RxFocusedFrameLayout root,
      @NonNull TextViewCompat security, @NonNull TextViewCompat subscriptions,
      @NonNull TextViewCompat support) {
    this.rootView = rootView;
    this.about = about;
    this.clock = clock;
    this.container = container;
    this.dates = dates;
    this.focusWrapper = focusWrapper;
    this.generalSettings = generalSettings;
    this.instructions = instructions;
    this.leftPanel = leftPanel;
    this.logo = logo;
    this.myAccount = myAccount;
    this.root = root;
    this.security = security;
    this.subscriptions = subscriptions;
    this.support = support;
  }

  @Override
  @NonNull
  public RxFocusedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with a null parent, no layout params come from a container, and the caller
    // must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the inflated layout root; with true,
    // inflate would return the parent instead. The parent only supplies layout params. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id still names the view that was not
      // found. When several views are missing, this lookup order decides which one is reported.
      id = R.id.about;
      TextViewCompat about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.focusWrapper;
      PersistentFocusWrapper focusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (focusWrapper == null) {
        break missingId;
      }

      id = R.id.generalSettings;
      TextViewCompat generalSettings = ViewBindings.findChildViewById(rootView, id);
      if (generalSettings == null) {
        break missingId;
      }

      id = R.id.instructions;
      // Kept as a plain View and wrapped in ViewNavigationInfoBinding before the next lookup, so
      // the include is exposed as a nested binding.
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      ViewNavigationInfoBinding binding_instructions = ViewNavigationInfoBinding.bind(instructions);

      id = R.id.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.myAccount;
      TextViewCompat myAccount = ViewBindings.findChildViewById(rootView, id);
      if (myAccount == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because findChildViewById searches only
      // below rootView. A root of another type throws ClassCastException here, not the
      // missing-view error.
      RxFocusedFrameLayout root = (RxFocusedFrameLayout) rootView;

      id = R.id.security;
      TextViewCompat security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      TextViewCompat subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.support;
      TextViewCompat support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((RxFocusedFrameLayout) rootView, about, clock, container,
          dates, focusWrapper, generalSettings, binding_instructions, leftPanel, logo, myAccount,
          root, security, subscriptions, support);
    }
    // Reached only through a break. For example, if clock is absent, id holds R.id.clock,
    // getResourceName yields a name ending in id/clock, and the message is the fixed prefix
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
