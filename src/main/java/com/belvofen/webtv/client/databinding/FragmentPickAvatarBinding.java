/*
 * Binds the avatar-picking layout, a ConstraintLayout root, to typed references for a vertical
 * grid of packs and two SubpixelTextView labels for a title and a subtitle. Both inflate overloads
 * go through bind, which finds packs, subTitle and title in that order. It constructs the holder
 * only when all three exist, and the first missing one ends the search with an exception naming
 * its id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class FragmentPickAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridView packs;

  @NonNull
  public final SubpixelTextView subTitle;

  @NonNull
  public final SubpixelTextView title;

  private FragmentPickAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridView packs, @NonNull SubpixelTextView subTitle,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.packs = packs;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added manually, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pick_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the child that was not found; a layout lacking both subTitle
    // and title reports subTitle.
    missingId: {
      id = R.id.packs;
      VerticalGridView packs = ViewBindings.findChildViewById(rootView, id);
      if (packs == null) {
        break missingId;
      }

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

      // The root cast comes after every child lookup and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentPickAvatarBinding((ConstraintLayout) rootView, packs, subTitle, title);
    }
    // The failure is reported by resource name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
