/*
 * Collects the views of the fragment_main layout into one object whose public final fields give
 * typed access to each child. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up each child by id in field order and throws on the first one it cannot find;
 * otherwise it builds the instance through the private constructor. The root is a MultiStateView
 * that serves both as getRoot's result and as the loadingView field, so the two always refer to
 * the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.Pager;
import com.kennyc.view.MultiStateView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Built only through bind, since the constructor is private; every field is assigned once and
 * never changes.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the loadingView field holds this same reference, so switching states
   * on either affects the whole layout.
   */
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final CircleImageView accountDetails;

  @NonNull
  public final View accountDetailsForeground;

  @NonNull
  public final Button activate;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final ImageViewCompat imageView;

  /**
   * Never looked up by id: bind fills it with the root itself, so it cannot be missing once the
   * root cast succeeds.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final ImageViewCompat logo2;

  @NonNull
  public final ImageViewCompat logoBig;

  @NonNull
  public final ImageViewCompat logoSmall;

  @NonNull
  public final RecyclerView menu;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final AppCompatImageButton networkSettings;

  @NonNull
  public final CardView noSubscriptionsCard;

  @NonNull
  public final Pager promos;

  @NonNull
  public final AppCompatImageButton settings;

  /**
   * Stores the references as given; bind passes the root twice, once as rootView and once as
   * loadingView.
   */
  private FragmentMainBinding(@NonNull MultiStateView rootView,
      @NonNull CircleImageView accountDetails, @NonNull View accountDetailsForeground,
      @NonNull Button activate, @NonNull TextClock clock, @NonNull LinearLayout dates,
      @NonNull ImageViewCompat imageView, @NonNull MultiStateView loadingView,
      @NonNull ImageViewCompat logo2, @NonNull ImageViewCompat logoBig,
      @NonNull ImageViewCompat logoSmall, @NonNull RecyclerView menu,
      @NonNull FrameLayout menuContainer, @NonNull AppCompatImageButton networkSettings,
      @NonNull CardView noSubscriptionsCard, @NonNull Pager promos,
      @NonNull AppCompatImageButton settings) {
    this.rootView = rootView;
    this.accountDetails = accountDetails;
    this.accountDetailsForeground = accountDetailsForeground;
    this.activate = activate;
    this.clock = clock;
    this.dates = dates;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.logo2 = logo2;
    this.logoBig = logoBig;
    this.logoSmall = logoSmall;
    this.menu = menu;
    this.menuContainer = menuContainer;
    this.networkSettings = networkSettings;
    this.noSubscriptionsCard = noSubscriptionsCard;
    this.promos = promos;
    this.settings = settings;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never delegated to the inflater; the root is added with addView afterwards, so
   * parent only shapes layout params, and attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id left at the view that failed, so the code
    // after the block knows which one to name; a later lookup never runs once an earlier one
    // fails.
    missingId: {
      id = R.id.accountDetails;
      CircleImageView accountDetails = ViewBindings.findChildViewById(rootView, id);
      if (accountDetails == null) {
        break missingId;
      }

      id = R.id.accountDetailsForeground;
      View accountDetailsForeground = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsForeground == null) {
        break missingId;
      }

      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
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

      id = R.id.imageView;
      ImageViewCompat imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view doubles as the loading view.
      MultiStateView loadingViewRoot = (MultiStateView) rootView;

      id = R.id.logo2;
      ImageViewCompat logo2 = ViewBindings.findChildViewById(rootView, id);
      if (logo2 == null) {
        break missingId;
      }

      id = R.id.logoBig;
      ImageViewCompat logoBig = ViewBindings.findChildViewById(rootView, id);
      if (logoBig == null) {
        break missingId;
      }

      id = R.id.logoSmall;
      ImageViewCompat logoSmall = ViewBindings.findChildViewById(rootView, id);
      if (logoSmall == null) {
        break missingId;
      }

      id = R.id.menu;
      RecyclerView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.networkSettings;
      AppCompatImageButton networkSettings = ViewBindings.findChildViewById(rootView, id);
      if (networkSettings == null) {
        break missingId;
      }

      id = R.id.noSubscriptionsCard;
      CardView noSubscriptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (noSubscriptionsCard == null) {
        break missingId;
      }

      id = R.id.promos;
      Pager promos = ViewBindings.findChildViewById(rootView, id);
      if (promos == null) {
        break missingId;
      }

      id = R.id.settings;
      AppCompatImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same object already
      // held in loadingViewRoot.
      return new FragmentMainBinding((MultiStateView) rootView, accountDetails,
          accountDetailsForeground, activate, clock, dates, imageView, loadingViewRoot, logo2,
          logoBig, logoSmall, menu, menuContainer, networkSettings, noSubscriptionsCard, promos,
          settings);
    }
    // Example: if every view up to menu is found but menuContainer is absent, id equals
    // R.id.menuContainer, and the thrown message ends with that resource's full
    // package:id/menuContainer name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
