/*
 * Binds the views of the profile list layout to four typed fields: a description text, a logo
 * image, the profiles RecyclerView and a title text. Both inflate overloads end in bind, which
 * looks up each view under the root in turn. The binding is built only when all four are found;
 * otherwise bind throws with the name of the first missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class FragmentManageProfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final RecyclerView profiles;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Private, so instances come only from bind, which has already rejected any null view.
   */
  private FragmentManageProfilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubpixelTextView description, @NonNull AppCompatImageView logo,
      @NonNull RecyclerView profiles, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.logo = logo;
    this.profiles = profiles;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false, so the returned view is the layout root,
    // not parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_manage_profiles, parent, false);
    // When this is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageProfilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check that fails jumps past the return with id still set to that view's id. So if logo
    // is missing, the error reports logo even if profiles is missing too.
    missingId: {
      id = androidx.leanback.preference.R.id.description;
      SubpixelTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.profiles;
      RecyclerView profiles = ViewBindings.findChildViewById(rootView, id);
      if (profiles == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentManageProfilesBinding((ConstraintLayout) rootView, description, logo,
          profiles, title);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
