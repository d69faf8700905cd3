/*
 * Binds the presenter_view_all layout, exposing an ImageViewCompat named icon and a
 * SubpixelTextView named title under a ConstraintLayout root. Both inflate overloads pass through
 * bind, which requires both children and reports the first one missing by its resource name.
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

@SuppressWarnings("UnusedDeclaration")
public final class PresenterViewAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final SubpixelTextView title;

  private PresenterViewAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat icon, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only lends LayoutParams; the view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.presenter_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a root that holds icon but no title leaves id at R.id.title when the block breaks, so
   * the thrown message names the title resource.
   */
  @NonNull
  public static PresenterViewAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after both lookups succeeded; the ConstraintLayout cast throws
      // ClassCastException for a root of another type.
      return new PresenterViewAllBinding((ConstraintLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
