/*
 * Wraps the brand info layout in a view binding that holds its ConstraintLayout root and five
 * required children: two images and three text views. Callers either inflate the layout,
 * optionally attaching it to a parent, or pass an already inflated view to bind. bind checks every
 * child before it builds the immutable holder.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentBrandInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final ImageViewCompat image;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final SubpixelTextView name;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private FragmentBrandInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubpixelTextView description, @NonNull ImageViewCompat image,
      @NonNull ImageViewCompat logo, @NonNull SubpixelTextView name,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.logo = logo;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, while the parent still supplies layout
    // parameters. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_brand_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was missing.
    // When several are missing, the one earliest in this order is reported.
    missingId: {
      id = androidx.leanback.preference.R.id.description;
      SubpixelTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.bumptech.glide.R.id.image;
      ImageViewCompat image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentBrandInfoBinding((ConstraintLayout) rootView, description, image, logo,
          name, title);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
