/*
 * Binds the views of the profile-editing layout to typed fields so callers reach the avatar,
 * buttons, text views and state view without their own lookups. The inflate overloads inflate the
 * layout and hand the root to bind; callers holding an already inflated root can call bind
 * directly. bind finds every required view before building the instance, so a constructed binding
 * never holds a null field. Its root is a MultiStateView, returned by getRoot and also exposed as
 * stateView.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentManageProfileEllasBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final PersistentFocusWrapper buttons;

  @NonNull
  public final Button deleteProfile;

  @NonNull
  public final Button done;

  @NonNull
  public final Button icon;

  @NonNull
  public final Button name;

  @NonNull
  public final SubpixelTextView nickName;

  @NonNull
  public final Button parentalRestrictions;

  @NonNull
  public final SubpixelTextView pgRating;

  @NonNull
  public final Button requirePin;

  /**
   * Not looked up by id: bind casts the root view itself, so this and rootView are one view.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final SubpixelTextView subTitle;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Only bind calls this, after each lookup has returned non-null.
   */
  private FragmentManageProfileEllasBinding(@NonNull MultiStateView rootView,
      @NonNull CircleImageView avatar, @NonNull PersistentFocusWrapper buttons,
      @NonNull Button deleteProfile, @NonNull Button done, @NonNull Button icon,
      @NonNull Button name, @NonNull SubpixelTextView nickName, @NonNull Button parentalRestrictions,
      @NonNull SubpixelTextView pgRating, @NonNull Button requirePin,
      @NonNull MultiStateView stateView, @NonNull SubpixelTextView subTitle,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttons = buttons;
    this.deleteProfile = deleteProfile;
    this.done = done;
    this.icon = icon;
    this.name = name;
    this.nickName = nickName;
    this.parentalRestrictions = parentalRestrictions;
    this.pgRating = pgRating;
    this.requirePin = requirePin;
    this.stateView = stateView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageProfileEllasBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params derived from a parent and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageProfileEllasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches by hand below. That way root is the layout's
    // own root view and not parent, which bind then casts to MultiStateView. Passing parent still
    // lets the inflater derive layout params from it.
    View root = inflater.inflate(R.layout.fragment_manage_profile_ellas, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageProfileEllasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the most recent lookup. Breaking out of this block therefore
    // leaves it on the first view that was not found. For example, if done and title are both
    // absent, the checks stop at done and the error names done.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttons;
      PersistentFocusWrapper buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deleteProfile;
      Button deleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfile == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      Button icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      Button name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.nickName;
      SubpixelTextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.parentalRestrictions;
      Button parentalRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (parentalRestrictions == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.pgRating;
      SubpixelTextView pgRating = ViewBindings.findChildViewById(rootView, id);
      if (pgRating == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.requirePin;
      Button requirePin = ViewBindings.findChildViewById(rootView, id);
      if (requirePin == null) {
        break missingId;
      }

      // If the root is not a MultiStateView, this cast throws ClassCastException, and subTitle and
      // title are never looked up.
      MultiStateView stateView = (MultiStateView) rootView;

      id = R.id.subTitle;
      SubpixelTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is passed twice, as
      // rootView and as stateView.
      return new FragmentManageProfileEllasBinding((MultiStateView) rootView, avatar, buttons,
          deleteProfile, done, icon, name, nickName, parentalRestrictions, pgRating, requirePin,
          stateView, subTitle, title);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
