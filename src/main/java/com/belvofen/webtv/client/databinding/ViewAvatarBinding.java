/*
 * Binds view_avatar, a FrameLayout root holding a CircleImageView named avatar and a plain View
 * named circle. inflate builds it detached, attaches it if asked, and passes the root to bind.
 * bind finds avatar, then circle, by id and throws, naming the first one missing, so a returned
 * binding has both fields set.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View circle;

  private ViewAvatarBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatar,
      @NonNull View circle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.circle = circle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the FrameLayout as the result; attaching is the separate addView
    // step.
    View root = inflater.inflate(R.layout.view_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * avatar is checked before circle. The root is cast only after both are found, so a wrong root
   * type surfaces as ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ViewAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      return new ViewAvatarBinding((FrameLayout) rootView, avatar, circle);
    }
    // Example: if avatar exists but circle does not, id holds R.id.circle, and its resource name
    // is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
