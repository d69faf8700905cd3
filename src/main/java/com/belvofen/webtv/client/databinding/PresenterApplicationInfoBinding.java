/*
 * Wraps the presenter_application_info layout, whose root is a ViewSwitcher, and exposes the
 * banner and icon images and the name text as typed fields. Inflating goes through bind, which
 * checks banner, icon and name in that order under the root and throws with the resource name of
 * the first one not found. The switcher field holds the root view itself, so switcher and
 * getRoot() return the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterApplicationInfoBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final ImageViewCompat banner;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ViewSwitcher switcher;

  private PresenterApplicationInfoBinding(@NonNull ViewSwitcher rootView,
      @NonNull ImageViewCompat banner, @NonNull ImageViewCompat icon, @NonNull TextView name,
      @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.banner = banner;
    this.icon = icon;
    this.name = name;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterApplicationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterApplicationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached by the inflater, so the returned view
    // is the ViewSwitcher and not the parent. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.presenter_application_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterApplicationInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.banner;
      ImageViewCompat banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // No lookup is done for the switcher. The root is cast directly, so a layout whose root is
      // not a ViewSwitcher fails here with a ClassCastException rather than the missing-view
      // error.
      ViewSwitcher switcher = (ViewSwitcher) rootView;

      return new PresenterApplicationInfoBinding((ViewSwitcher) rootView, banner, icon, name,
          switcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
