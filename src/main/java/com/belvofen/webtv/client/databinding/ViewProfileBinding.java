/*
 * Inflates the profile layout and binds four children under a ConstraintLayout root: the
 * CircleImageView avatar, the plain View avatarCircle, the edit image and the name text. inflate
 * creates the view detached, adds it to a parent only on request, and hands it to bind. bind looks
 * up avatar, avatarCircle, edit and name in that order using the launcher package's R IDs, keeping
 * id set to the ID being searched for. On the first lookup that returns null, it throws a
 * NullPointerException with that ID's resource name.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final View avatarCircle;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final SubpixelTextView name;

  private ViewProfileBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
      @NonNull View avatarCircle, @NonNull AppCompatImageView edit, @NonNull SubpixelTextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarCircle = avatarCircle;
    this.edit = edit;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView. This way the view passed to bind
    // is always the newly inflated ConstraintLayout, whatever parent is given.
    View root = inflater.inflate(R.layout.view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block while id still holds the ID that failed. For
    // example, if avatar and avatarCircle are found but edit is not, the exception names the edit
    // resource.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.avatarCircle;
      View avatarCircle = ViewBindings.findChildViewById(rootView, id);
      if (avatarCircle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.edit;
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root raises
      // ClassCastException once all four children are found.
      return new ViewProfileBinding((ConstraintLayout) rootView, avatar, avatarCircle, edit, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
