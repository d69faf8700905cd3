/*
 * Binds the info screen layout: a ConstraintLayout root with six text views and an ImageViewCompat
 * logo. inflate inflates without attaching, adds the root itself when asked, and then calls bind.
 * bind resolves the seven children in a fixed order, using ids drawn from several R classes: the
 * app's own, the launcher's, leanback preference and media. A missing child stops the lookup and
 * raises NullPointerException naming that id.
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
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final TextView services;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView siteTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding exists only once bind has found all seven views.
   */
  private FragmentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about,
      @NonNull TextView description, @NonNull ImageViewCompat logo, @NonNull TextView services,
      @NonNull TextView site, @NonNull TextView siteTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.about = about;
    this.description = description;
    this.logo = logo;
    this.services = services;
    this.site = site;
    this.siteTitle = siteTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one
    int id;
    // The check order decides which id is reported: if both about and title are missing, the
    // message names about, since the block breaks at the first null.
    missingId: {
      // Ids come from different R classes, and each must match the id the layout actually assigns.
      id = ott.i5.mw.client.tv.launcher.R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      // The unchecked generic return is cast to ImageViewCompat on assignment, so a logo of
      // another type throws ClassCastException.
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.services;
      TextView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.site;
      TextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new FragmentInfoBinding((ConstraintLayout) rootView, about, description, logo,
          services, site, siteTitle, title);
    }
    // getResourceName turns the id held at the break into a readable name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
