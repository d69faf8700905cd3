/*
 * Holds typed references to the subscription details screen in fragment_subscription_details,
 * whose root is a MultiStateView. Under it are text views, back and cancel buttons, a logo, a
 * ScrollView of options, a Space and a ProgressBar. Inflation produces the view tree and passes it
 * to bind. bind fetches each child by id in alphabetical field order, takes the root by cast, and
 * calls the private constructor only once every child is present. At the first absent child it
 * throws a NullPointerException carrying that child's resource name rather than returning a
 * partial binding.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.google.android.material.button.MaterialButton;
import com.kennyc.view.MultiStateView;

public final class FragmentSubscriptionDetailsBinding implements ViewBinding {
  /**
   * Same view as multiStateView; getRoot and that field return one object.
   */
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final MaterialButton back;

  @NonNull
  public final MaterialButton cancelSubscription;

  @NonNull
  public final SubpixelTextView createdOn;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final SubpixelTextView name;

  @NonNull
  public final SubpixelTextView options;

  @NonNull
  public final ScrollView optionsLayout;

  @NonNull
  public final SubpixelTextView renewsOn;

  @NonNull
  public final Space space;

  @NonNull
  public final ProgressBar subscriptionProgress;

  /**
   * Private, so only bind creates instances, and only after every child lookup has returned a
   * view.
   */
  private FragmentSubscriptionDetailsBinding(@NonNull MultiStateView rootView,
      @NonNull MaterialButton back, @NonNull MaterialButton cancelSubscription,
      @NonNull SubpixelTextView createdOn, @NonNull SubpixelTextView description,
      @NonNull AppCompatImageView logo, @NonNull MultiStateView multiStateView,
      @NonNull SubpixelTextView name, @NonNull SubpixelTextView options,
      @NonNull ScrollView optionsLayout, @NonNull SubpixelTextView renewsOn, @NonNull Space space,
      @NonNull ProgressBar subscriptionProgress) {
    this.rootView = rootView;
    this.back = back;
    this.cancelSubscription = cancelSubscription;
    this.createdOn = createdOn;
    this.description = description;
    this.logo = logo;
    this.multiStateView = multiStateView;
    this.name = name;
    this.options = options;
    this.optionsLayout = optionsLayout;
    this.renewsOn = renewsOn;
    this.space = space;
    this.subscriptionProgress = subscriptionProgress;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned root is not attached and carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root; with attachToRoot true, inflate would
    // return the parent instead. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscription_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it still holds the id that failed. For
      // example, it holds R.id.renewsOn if every earlier view was found but that one was not.
      id = R.id.back;
      MaterialButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancelSubscription;
      MaterialButton cancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscription == null) {
        break missingId;
      }

      id = R.id.createdOn;
      SubpixelTextView createdOn = ViewBindings.findChildViewById(rootView, id);
      if (createdOn == null) {
        break missingId;
      }

      id = R.id.description;
      SubpixelTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No null check is needed because the root comes from the cast and always exists. A root of
      // another type throws ClassCastException here instead of the missing-view error.
      MultiStateView multiStateView = (MultiStateView) rootView;

      id = R.id.name;
      SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.options;
      SubpixelTextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      ScrollView optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.renewsOn;
      SubpixelTextView renewsOn = ViewBindings.findChildViewById(rootView, id);
      if (renewsOn == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.subscriptionProgress;
      ProgressBar subscriptionProgress = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProgress == null) {
        break missingId;
      }

      // The same root is passed twice: once as rootView for getRoot and once as the public
      // multiStateView field.
      return new FragmentSubscriptionDetailsBinding((MultiStateView) rootView, back,
          cancelSubscription, createdOn, description, logo, multiStateView, name, options,
          optionsLayout, renewsOn, space, subscriptionProgress);
    }
    // Only reached by break; getResourceName turns the stored id into a package:type/entry name
    // for the message, such as one ending in id/space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
