/*
 * Plain view binding for the geoblock screen: inflate creates R.layout.activity_geoblock, and bind
 * looks up the code, message and retry views inside it and wraps them together with the root.
 * Lookup stops at the first missing view and throws, so a binding is returned only when all three
 * exist.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityGeoblockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubpixelTextView code;

  @NonNull
  public final SubpixelTextView message;

  @NonNull
  public final MaterialButton retry;

  private ActivityGeoblockBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubpixelTextView code, @NonNull SubpixelTextView message,
      @NonNull MaterialButton retry) {
    this.rootView = rootView;
    this.code = code;
    this.message = message;
    this.retry = retry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeoblockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeoblockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root view itself is returned, while parent still supplies
    // layout parameters; it is attached afterwards if asked.
    View root = inflater.inflate(R.layout.activity_geoblock, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeoblockBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the error below names the first view that was
    // missing.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.code;
      SubpixelTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = com.bumptech.glide.R.id.message;
      SubpixelTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ActivityGeoblockBinding((ConstraintLayout) rootView, code, message, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
