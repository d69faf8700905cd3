/*
 * Holds typed references to the views of one channel row: a CheckedLinearLayout root with
 * categories, number and title text and a logo image. inflate builds the tree and passes it to
 * bind, which resolves the four children in a fixed order. The first child not found ends the
 * search, and the exception names that child.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.CheckedLinearLayout;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class ItemTvPlaybackModernChannelBinding implements ViewBinding {
  @NonNull
  private final CheckedLinearLayout rootView;

  @NonNull
  public final TextView categories;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  private ItemTvPlaybackModernChannelBinding(@NonNull CheckedLinearLayout rootView,
      @NonNull TextView categories, @NonNull ImageViewCompat logo, @NonNull TextView number,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.categories = categories;
    this.logo = logo;
    this.number = number;
    this.title = title;
  }

  @Override
  @NonNull
  public CheckedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvPlaybackModernChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvPlaybackModernChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the explicit addView
    // below, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_tv_playback_modern_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvPlaybackModernChannelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, so each of these ids must
      // be on a descendant view.
      id = ott.i5.mw.client.tv.launcher.R.id.categories;
      TextView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a CheckedLinearLayout, or
      // the cast throws ClassCastException.
      return new ItemTvPlaybackModernChannelBinding((CheckedLinearLayout) rootView, categories,
          logo, number, title);
    }
    // id still holds the lookup that failed, so the message names that view. For example, it names
    // the logo id when categories was found but logo was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
