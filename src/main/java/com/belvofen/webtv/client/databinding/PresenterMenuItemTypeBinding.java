/*
 * Binds presenter_menu_item_type, whose root is a GlowLayout holding an ImageViewCompat icon and a
 * SubpixelTextView title. bind reads icon by id, takes the root itself as presenterMenuItem, then
 * reads title, so the holder has four references but only three distinct views.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.modern.view.GlowLayout;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterMenuItemTypeBinding implements ViewBinding {
  @NonNull
  private final GlowLayout rootView;

  @NonNull
  public final ImageViewCompat icon;

  /**
   * The same object as the private rootView; getRoot() and this field return one GlowLayout.
   */
  @NonNull
  public final GlowLayout presenterMenuItem;

  @NonNull
  public final SubpixelTextView title;

  private PresenterMenuItemTypeBinding(@NonNull GlowLayout rootView,
      @NonNull ImageViewCompat icon, @NonNull GlowLayout presenterMenuItem,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.presenterMenuItem = presenterMenuItem;
    this.title = title;
  }

  @Override
  @NonNull
  public GlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterMenuItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterMenuItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the new GlowLayout, not the parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.presenter_menu_item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterMenuItemTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // There is no lookup for the root, so id still holds the icon id; a failed cast throws
      // ClassCastException before the title lookup and is not reported as a missing view.
      GlowLayout presenterMenuItem = (GlowLayout) rootView;

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PresenterMenuItemTypeBinding((GlowLayout) rootView, icon, presenterMenuItem, title);
    }
    // Only icon or title can reach this line, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
