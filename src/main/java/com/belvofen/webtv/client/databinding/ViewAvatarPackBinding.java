/*
 * Binds view_avatar_pack, a ConstraintLayout root with a HorizontalGridView of avatars and a name
 * text view. The inflate overloads create the layout detached and optionally attach it. bind then
 * looks up avatars and name by id and throws, naming the first one absent, so a returned binding
 * always holds both.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ViewAvatarPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Leanback HorizontalGridView; the binding only holds the reference and sets no adapter on it.
   */
  @NonNull
  public final HorizontalGridView avatars;

  @NonNull
  public final SubpixelTextView name;

  private ViewAvatarPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalGridView avatars, @NonNull SubpixelTextView name) {
    this.rootView = rootView;
    this.avatars = avatars;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarPackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and has no container layout parameters until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAvatarPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false, so the inflated ConstraintLayout is returned; the parent only lends
    // layout parameters until addView.
    View root = inflater.inflate(R.layout.view_avatar_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up avatars first, then name. The root is cast to ConstraintLayout only after both are
   * found, so a wrong root type throws ClassCastException.
   */
  @NonNull
  public static ViewAvatarPackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatars;
      HorizontalGridView avatars = ViewBindings.findChildViewById(rootView, id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.name;
      SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ViewAvatarPackBinding((ConstraintLayout) rootView, avatars, name);
    }
    // Example: if avatars is found but name is not, id holds R.id.name here, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
