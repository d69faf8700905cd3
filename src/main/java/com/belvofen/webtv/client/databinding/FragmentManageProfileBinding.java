/*
 * Collects the views of the fragment_manage_profile layout into typed final fields. inflate builds
 * the layout and defers to bind, which looks up each child by id in field order and throws on the
 * first one it cannot find. The root is a MultiStateView that is stored twice, as rootView and as
 * stateView, so getRoot and stateView always return the same object. The buttons field is a
 * PersistentFocusWrapper found among the root's descendants, separate from the root.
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

/**
 * The private constructor leaves bind as the only way to get an instance, and bind checks every
 * view before calling it.
 */
public final class FragmentManageProfileBinding implements ViewBinding {
  /**
   * Same object as the stateView field; bind casts the root once for each.
   */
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
   * Not found by id like the other fields: bind fills it from the root, so only a failed cast, not
   * a failed lookup, can stop it.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final SubpixelTextView subTitle;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Assigns the references unchanged; the argument order has to match the order in which bind
   * passes them.
   */
  private FragmentManageProfileBinding(@NonNull MultiStateView rootView,
      @NonNull CircleImageView avatar, @NonNull PersistentFocusWrapper buttons,
      @NonNull Button deleteProfile, @NonNull Button done, @NonNull Button icon, @NonNull Button name,
      @NonNull SubpixelTextView nickName, @NonNull Button parentalRestrictions,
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

  /**
   * No parent is given, so the inflater has no container to build layout params for the root, and
   * the root stays detached.
   */
  @NonNull
  public static FragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached, if at all, by a separate addView call after inflation; attachToParent
   * true with a null parent fails there.
   */
  @NonNull
  public static FragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manage_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result breaks out with id still naming the failed view, so later lookups are skipped
    // and only the first missing view in this order is reported.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.buttons;
      PersistentFocusWrapper buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.deleteProfile;
      Button deleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfile == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.icon;
      Button icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      Button name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickName;
      SubpixelTextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.parentalRestrictions;
      Button parentalRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (parentalRestrictions == null) {
        break missingId;
      }

      id = R.id.pgRating;
      SubpixelTextView pgRating = ViewBindings.findChildViewById(rootView, id);
      if (pgRating == null) {
        break missingId;
      }

      id = R.id.requirePin;
      Button requirePin = ViewBindings.findChildViewById(rootView, id);
      if (requirePin == null) {
        break missingId;
      }

      // The root view doubles as the state view.
      MultiStateView stateViewRoot = (MultiStateView) rootView;

      id = R.id.subTitle;
      SubpixelTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside stateViewRoot, giving the constructor the same
      // object twice.
      return new FragmentManageProfileBinding((MultiStateView) rootView, avatar, buttons,
          deleteProfile, done, icon, name, nickName, parentalRestrictions, pgRating, requirePin,
          stateViewRoot, subTitle, title);
    }
    // Example: if everything up to nickName is found but parentalRestrictions is absent, id equals
    // R.id.parentalRestrictions, and the message ends with that resource's
    // package:id/parentalRestrictions name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
