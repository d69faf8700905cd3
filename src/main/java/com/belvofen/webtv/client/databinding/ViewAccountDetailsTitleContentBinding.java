/*
 * Binds the views of view_account_details_title_content, which is inflated straight into a
 * caller-supplied parent rather than producing its own root. inflate adds the content to the
 * parent and then binds the parent itself. getRoot therefore returns that parent, and the badge,
 * orb and title are searched for among its descendants. bind throws if any of the three is absent.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.SearchOrbView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class ViewAccountDetailsTitleContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageViewCompat browseBadge;

  @NonNull
  public final SearchOrbView browseOrb;

  @NonNull
  public final TextView browseTitle;

  private ViewAccountDetailsTitleContentBinding(@NonNull View rootView,
      @NonNull ImageViewCompat browseBadge, @NonNull SearchOrbView browseOrb,
      @NonNull TextView browseTitle) {
    this.rootView = rootView;
    this.browseBadge = browseBadge;
    this.browseOrb = browseOrb;
    this.browseTitle = browseTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other inflate methods here, this one requires a parent and has no detached variant,
   * because the content becomes children of that parent.
   */
  @NonNull
  public static ViewAccountDetailsTitleContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the new views become its children, and the
    // parent, not a new root, is what bind receives.
    inflater.inflate(R.layout.view_account_details_title_content, parent);
    return bind(parent);
  }

  /**
   * rootView may be any View type and is stored uncast, so no ClassCastException can arise here;
   * lookups run in the order badge, orb, title.
   */
  @NonNull
  public static ViewAccountDetailsTitleContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.browse_badge;
      ImageViewCompat browseBadge = ViewBindings.findChildViewById(rootView, id);
      if (browseBadge == null) {
        break missingId;
      }

      id = R.id.browse_orb;
      SearchOrbView browseOrb = ViewBindings.findChildViewById(rootView, id);
      if (browseOrb == null) {
        break missingId;
      }

      id = R.id.browse_title;
      TextView browseTitle = ViewBindings.findChildViewById(rootView, id);
      if (browseTitle == null) {
        break missingId;
      }

      return new ViewAccountDetailsTitleContentBinding(rootView, browseBadge, browseOrb,
          browseTitle);
    }
    // The message carries the resource name of the first lookup that failed, for example
    // browse_orb when the badge was found but the orb was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
