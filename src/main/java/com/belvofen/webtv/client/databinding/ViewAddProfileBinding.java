/*
 * Gives typed access to the four child views of view_add_profile (edit, plus, plusCircle and
 * title) under a ConstraintLayout root. The inflate overloads build the layout detached,
 * optionally attach it to a parent, and hand the root to bind. bind finds each child by id and
 * throws, naming the first one absent. A returned binding therefore always has all four fields
 * non-null.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ViewAddProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View edit;

  @NonNull
  public final AppCompatImageView plus;

  @NonNull
  public final View plusCircle;

  @NonNull
  public final SubpixelTextView title;

  private ViewAddProfileBinding(@NonNull ConstraintLayout rootView, @NonNull View edit,
      @NonNull AppCompatImageView plus, @NonNull View plusCircle,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.edit = edit;
    this.plus = plus;
    this.plusCircle = plusCircle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout parameters until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; attaching, if requested, is
    // done by addView below.
    View root = inflater.inflate(R.layout.view_add_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks edit, plus, plusCircle and title in that order. The root must be a ConstraintLayout, or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static ViewAddProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit;
      View edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.plus;
      AppCompatImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.plusCircle;
      View plusCircle = ViewBindings.findChildViewById(rootView, id);
      if (plusCircle == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new ViewAddProfileBinding((ConstraintLayout) rootView, edit, plus, plusCircle, title);
    }
    // Example: if edit and plus exist but plusCircle does not, id holds R.id.plusCircle here, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
