/*
 * Binds the inactivity warning layout, a LinearLayout root with one message text view. inflate
 * inflates without attaching, adds the root to the parent when asked, and calls bind. bind looks
 * up that single view and throws NullPointerException naming its id if it is absent.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class FragmentInactivityWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubpixelTextView message;

  /**
   * Private, so instances come only from bind.
   */
  private FragmentInactivityWarningBinding(@NonNull LinearLayout rootView,
      @NonNull SubpixelTextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInactivityWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInactivityWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent supplies layout params while the view is added only
    // once, below.
    View root = inflater.inflate(R.layout.fragment_inactivity_warning, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInactivityWarningBinding bind(@NonNull View rootView) {
    // The id comes from com.bumptech.glide.R, so the layout's text view must carry the id resolved
    // there.
    SubpixelTextView message = ViewBindings.findChildViewById(rootView,
        com.bumptech.glide.R.id.message);
    if (message == null) {

      // With one view there is no labelled block; the id is looked up directly for the message.
      String missingId = rootView.getResources().getResourceName(com.bumptech.glide.R.id.message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes a LinearLayout root; any other type throws ClassCastException.
    return new FragmentInactivityWarningBinding((LinearLayout) rootView, message);
  }
}
