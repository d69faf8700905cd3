/*
 * Inflates the profile header layout and binds its children under a ConstraintLayout root: the
 * avatar, the avatarCircle view, a constraint Barrier, a divider LinearLayout, and the name and
 * switchProfiles texts. Inflation creates the view detached, adds it to a parent when asked, and
 * then calls bind. bind resolves the children one at a time and breaks to a NullPointerException
 * naming the first ID it cannot find. It fills profileHeader without any lookup by reusing the
 * root. The IDs mix the app's R class and the launcher package's R class.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final View avatarCircle;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final SubpixelTextView name;

  /**
   * This field refers to the same ConstraintLayout object as rootView, so getRoot and
   * profileHeader are two handles to one view.
   */
  @NonNull
  public final ConstraintLayout profileHeader;

  @NonNull
  public final SubpixelTextView switchProfiles;

  private ViewProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull View avatarCircle, @NonNull Barrier barrier,
      @NonNull LinearLayout divider, @NonNull SubpixelTextView name,
      @NonNull ConstraintLayout profileHeader, @NonNull SubpixelTextView switchProfiles) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarCircle = avatarCircle;
    this.barrier = barrier;
    this.divider = divider;
    this.name = name;
    this.profileHeader = profileHeader;
    this.switchProfiles = switchProfiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return this layout's root. The
    // parent's addView runs afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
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

      // barrier is looked up through the app's own R class, while the lookups around it use the
      // launcher package's R class. Every one of these IDs must be present in this layout for bind
      // to succeed.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root layout itself is the profile header
      ConstraintLayout profileHeader = (ConstraintLayout) rootView;

      // switchProfiles is looked up after profileHeader is taken from the root. If the root is not
      // a ConstraintLayout, bind fails with ClassCastException before reaching this lookup, rather
      // than with the missing-view NullPointerException.
      id = R.id.switchProfiles;
      SubpixelTextView switchProfiles = ViewBindings.findChildViewById(rootView, id);
      if (switchProfiles == null) {
        break missingId;
      }

      return new ViewProfileHeaderBinding((ConstraintLayout) rootView, avatar, avatarCircle,
          barrier, divider, name, profileHeader, switchProfiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
