/*
 * Inflates the player error layout and binds four children under a ConstraintLayout root: the
 * retry MaterialButton, a Space, and the text1 and text3 SubpixelTextViews. The inflate overloads
 * create the view detached, add it to the parent only when asked, and then call bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first resource
 * ID it cannot find. The IDs come from three R classes: the app's, the platform's android.R and
 * the launcher package's.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.google.android.material.button.MaterialButton;

public final class ViewPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final Space space;

  @NonNull
  public final SubpixelTextView text1;

  @NonNull
  public final SubpixelTextView text3;

  private ViewPlayerErrorBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton retry,
      @NonNull Space space, @NonNull SubpixelTextView text1, @NonNull SubpixelTextView text3) {
    this.rootView = rootView;
    this.retry = retry;
    this.space = space;
    this.text1 = text1;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that inflate returns the layout's own root. If the inflater
    // attached the view itself it would return parent, and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.view_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // text1 uses the platform ID android.R.id.text1, so this lookup succeeds only if the layout
      // gives that view the platform ID.
      id = android.R.id.text1;
      SubpixelTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.text3;
      SubpixelTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type raises ClassCastException here, after
      // all four children have been found.
      return new ViewPlayerErrorBinding((ConstraintLayout) rootView, retry, space, text1, text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
