/*
 * Binds one channel entry of the program guide, the programguide_item_channel layout: a logo
 * ImageView, a name TextView and a number TextView under a ConstraintLayout root. bind requires
 * all three children and throws with the first missing id's resource name. The container field is
 * the root itself, so it needs no lookup.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

@SuppressWarnings("UnusedDeclaration")
public final class ProgramguideItemChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView and getRoot(); bind sets both from the root it receives.
   */
  @NonNull
  public final ConstraintLayout programguideChannelContainer;

  @NonNull
  public final ImageView programguideChannelLogo;

  @NonNull
  public final TextView programguideChannelName;

  @NonNull
  public final TextView programguideChannelNumber;

  /**
   * Private, so only bind creates instances, and only once every child has been found.
   */
  private ProgramguideItemChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout programguideChannelContainer,
      @NonNull ImageView programguideChannelLogo, @NonNull TextView programguideChannelName,
      @NonNull TextView programguideChannelNumber) {
    this.rootView = rootView;
    this.programguideChannelContainer = programguideChannelContainer;
    this.programguideChannelLogo = programguideChannelLogo;
    this.programguideChannelName = programguideChannelName;
    this.programguideChannelNumber = programguideChannelNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramguideItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramguideItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is the separate
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.programguide_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order logo, name, number, and that order decides which id is reported when
   * several are absent.
   */
  @NonNull
  public static ProgramguideItemChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before child ids are checked. The root is taken directly because findChildViewById
      // searches only below the root and would not return it.
      ConstraintLayout programguideChannelContainer = (ConstraintLayout) rootView;

      id = R.id.programguide_channel_logo;
      ImageView programguideChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelLogo == null) {
        break missingId;
      }

      id = R.id.programguide_channel_name;
      TextView programguideChannelName = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelName == null) {
        break missingId;
      }

      id = R.id.programguide_channel_number;
      TextView programguideChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelNumber == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the container field and the private root refer to
      // the same object.
      return new ProgramguideItemChannelBinding((ConstraintLayout) rootView,
          programguideChannelContainer, programguideChannelLogo, programguideChannelName,
          programguideChannelNumber);
    }
    // Reached only through a break; id names the child whose lookup returned null, for example
    // R.id.programguide_channel_name when the logo exists but the name does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
