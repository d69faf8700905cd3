/*
 * Binds a guidance panel whose root ConstraintLayout contains breadcrumb, countdown, description
 * and title text plus an icon. The container field is not looked up: it is the root itself, so
 * getRoot and guidanceContainer return the same view. bind resolves the five children in the order
 * breadcrumb, countdown, description, icon, title. It throws NullPointerException naming the first
 * one that is absent.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class LbCustomGuidanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guidanceBreadcrumb;

  @NonNull
  public final ConstraintLayout guidanceContainer;

  @NonNull
  public final TextView guidanceCountdown;

  @NonNull
  public final TextView guidanceDescription;

  @NonNull
  public final ImageView guidanceIcon;

  @NonNull
  public final TextView guidanceTitle;

  private LbCustomGuidanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guidanceBreadcrumb, @NonNull ConstraintLayout guidanceContainer,
      @NonNull TextView guidanceCountdown, @NonNull TextView guidanceDescription,
      @NonNull ImageView guidanceIcon, @NonNull TextView guidanceTitle) {
    this.rootView = rootView;
    this.guidanceBreadcrumb = guidanceBreadcrumb;
    this.guidanceContainer = guidanceContainer;
    this.guidanceCountdown = guidanceCountdown;
    this.guidanceDescription = guidanceDescription;
    this.guidanceIcon = guidanceIcon;
    this.guidanceTitle = guidanceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbCustomGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbCustomGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent with a null parent fails at
    // the explicit addView.
    View root = inflater.inflate(R.layout.lb_custom_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbCustomGuidanceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = androidx.leanback.preference.R.id.guidance_breadcrumb;
      TextView guidanceBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (guidanceBreadcrumb == null) {
        break missingId;
      }

      // findChildViewById never matches the root view, so the container is taken from the root
      // directly. This makes the root's ConstraintLayout type a requirement before the remaining
      // lookups run.
      ConstraintLayout guidanceContainer = (ConstraintLayout) rootView;

      // Each failed lookup breaks out before the next id is assigned, which keeps id pointing at
      // the view that was not found.
      id = ott.i5.mw.client.tv.launcher.R.id.guidance_countdown;
      TextView guidanceCountdown = ViewBindings.findChildViewById(rootView, id);
      if (guidanceCountdown == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.guidance_description;
      TextView guidanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (guidanceDescription == null) {
        break missingId;
      }

      // Unlike the other ids, this one comes from the app's own resources.
      id = R.id.guidance_icon;
      ImageView guidanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (guidanceIcon == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.guidance_title;
      TextView guidanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidanceTitle == null) {
        break missingId;
      }

      return new LbCustomGuidanceBinding((ConstraintLayout) rootView, guidanceBreadcrumb,
          guidanceContainer, guidanceCountdown, guidanceDescription, guidanceIcon, guidanceTitle);
    }
    // If the breadcrumb is missing, id still holds the breadcrumb id. The message then names that
    // view, and the later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
