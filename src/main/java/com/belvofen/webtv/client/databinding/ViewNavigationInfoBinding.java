/*
 * Binds the navigation-info layout, a ConstraintLayout with six text views. The third of these
 * must be a TextViewCompat and the rest are plain TextViews. inflate builds the layout detached,
 * optionally adds it to the given parent, and then calls bind on the root. bind resolves text1 to
 * text6 in order and either returns a binding with all six set or throws naming the first missing
 * id.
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

public final class ViewNavigationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextViewCompat text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private ViewNavigationInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextViewCompat text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the layout root. If attachToParent is true,
    // parent must not be null for the addView below.
    View root = inflater.inflate(R.layout.view_navigation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. A break leaves the failing id in place, and the code
    // after the block reports it.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // This id is taken from a different generated R class than the ids around it.
      id = androidx.media.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.text3;
      // findChildViewById returns a generic type, so assigning the result to a TextViewCompat is a
      // cast. A plain TextView under this id throws ClassCastException rather than breaking out.
      TextViewCompat text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      // All six lookups succeeded. The cast requires the layout's root element to be a
      // ConstraintLayout.
      return new ViewNavigationInfoBinding((ConstraintLayout) rootView, text1, text2, text3, text4,
          text5, text6);
    }
    // getResourceName turns the integer id left by the break into a name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
