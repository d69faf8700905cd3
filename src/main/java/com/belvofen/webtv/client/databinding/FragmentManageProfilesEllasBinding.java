/*
 * Gives typed access to a description text, a logo image, a profiles RecyclerView and a title text
 * in the fragment_manage_profiles_ellas layout. Callers either inflate the layout with one of the
 * inflate overloads or bind an existing root. In both cases bind checks the four views in a fixed
 * order and fails on the first one that is absent. The resulting binding therefore holds four
 * non-null children plus the ConstraintLayout root.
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

public final class FragmentManageProfilesEllasBinding implements ViewBinding {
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
   * Called only from bind, once every child view has been found.
   */
  private FragmentManageProfilesEllasBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentManageProfilesEllasBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageProfilesEllasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is this layout's root, which bind
    // needs. Attaching to parent, if requested, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_manage_profiles_ellas, parent, false);
    // A null parent with attachToParent set to true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageProfilesEllasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order. A null result breaks out with id still set to that lookup,
    // so the error always names the earliest missing view.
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

      // Only reached when all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FragmentManageProfilesEllasBinding((ConstraintLayout) rootView, description, logo,
          profiles, title);
    }
    // The resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
