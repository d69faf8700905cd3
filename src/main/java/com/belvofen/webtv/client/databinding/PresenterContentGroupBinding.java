/*
 * Wraps the presenter_content_group layout, a FrameLayout root with a SubpixelTextView label and
 * an ImageViewCompat logo, and exposes both as typed fields. The inflate overloads build the view
 * tree and hand it to bind. Bind looks up label and then logo below the root, and either returns a
 * binding holding all three views or throws naming the first missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterContentGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubpixelTextView label;

  @NonNull
  public final ImageViewCompat logo;

  private PresenterContentGroupBinding(@NonNull FrameLayout rootView,
      @NonNull SubpixelTextView label, @NonNull ImageViewCompat logo) {
    this.rootView = rootView;
    this.label = label;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterContentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterContentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done afterwards by addView when
    // attachToParent is true, so the caller must then pass a non-null parent.
    View root = inflater.inflate(R.layout.presenter_content_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterContentGroupBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.label;
      SubpixelTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new PresenterContentGroupBinding((FrameLayout) rootView, label, logo);
    }
    // Reached only by a break, at which point id holds the id of the view that was not found;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
