/*
 * Binds a smaller navigation-info layout: a ConstraintLayout with three text views, the third
 * typed as TextViewCompat. inflate builds the layout detached, optionally attaches it, and passes
 * the root to bind. bind looks up the three children in order and either returns a complete
 * binding or throws naming the first missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class ViewNavigationInfoChannelsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextViewCompat text3;

  /**
   * Private, so the three text views always come from bind's successful lookups.
   */
  private ViewNavigationInfoChannelsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextViewCompat text3) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationInfoChannelsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationInfoChannelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the layout root. Attaching happens afterwards, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_navigation_info_channels_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationInfoChannelsListBinding bind(@NonNull View rootView) {
    int id;
    // id holds the identifier currently being searched, so a break leaves the first missing one
    // for the error message.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = androidx.media.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The generic result is cast to TextViewCompat on assignment. A view of another type under
      // this id throws ClassCastException.
      id = ott.i5.mw.client.tv.launcher.R.id.text3;
      TextViewCompat text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a ConstraintLayout for this cast to pass.
      return new ViewNavigationInfoChannelsListBinding((ConstraintLayout) rootView, text1, text2,
          text3);
    }
    // Converts the id left by the break into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
