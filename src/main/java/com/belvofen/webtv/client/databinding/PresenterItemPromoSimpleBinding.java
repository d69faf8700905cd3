/*
 * Binds the presenter_item_promo_simple layout, a ConstraintLayout root holding a button, a
 * description, two image views and a page indicator, each exposed as a final field. inflate
 * creates the layout and hands its root to bind. bind looks the children up by id in a fixed order
 * and builds the holder only when all five are present.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.rd.PageIndicatorView;

public final class PresenterItemPromoSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageViewCompat image;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final ImageViewCompat logo;

  private PresenterItemPromoSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull TextView description, @NonNull ImageViewCompat image,
      @NonNull PageIndicatorView indicator, @NonNull ImageViewCompat logo) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.image = image;
    this.indicator = indicator;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterItemPromoSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterItemPromoSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached so inflate returns the new view rather than the parent; the parent still
    // supplies layout params, and attaching with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.presenter_item_promo_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterItemPromoSimpleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The first missing child ends the search, so if both image and logo are absent the error
      // names only image.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageViewCompat image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child was found; a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new PresenterItemPromoSimpleBinding((ConstraintLayout) rootView, button, description,
          image, indicator, logo);
    }
    // The int id is turned back into its package-qualified resource name, so the message
    // identifies the view in the layout instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
