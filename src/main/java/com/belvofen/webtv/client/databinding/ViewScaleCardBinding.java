/*
 * Binds the scale card layout, whose content is inflated straight into a parent supplied by the
 * caller, and that parent then serves as the binding's root. bind finds the CardView card, the
 * ImageViewCompat icon and the title text in that order. It uses the launcher package's ID for
 * card and the androidx.media R class for icon and title. It throws a NullPointerException naming
 * the first ID it cannot find.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class ViewScaleCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final TextView title;

  private ViewScaleCardBinding(@NonNull View rootView, @NonNull CardView card,
      @NonNull ImageViewCompat icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScaleCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation, because the content has no root of its own to
    // hold it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent attaches the content to it, and bind then runs against parent. As a
    // result, getRoot returns the caller's own ViewGroup rather than a new view.
    inflater.inflate(R.layout.view_scale_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewScaleCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewScaleCardBinding(rootView, card, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
