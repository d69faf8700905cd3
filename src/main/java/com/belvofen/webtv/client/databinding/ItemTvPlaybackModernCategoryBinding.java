/*
 * Wraps the inflated category row layout, whose root is a CheckedFrameLayout holding a single
 * TextView. The inflate methods create the view tree and hand it to bind, which looks up the title
 * child and, if it is absent, throws NullPointerException naming the missing view's resource.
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
import com.belvofen.webtv.client.simple.util.ui.view.CheckedFrameLayout;

public final class ItemTvPlaybackModernCategoryBinding implements ViewBinding {
  @NonNull
  private final CheckedFrameLayout rootView;

  @NonNull
  public final TextView title;

  private ItemTvPlaybackModernCategoryBinding(@NonNull CheckedFrameLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public CheckedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvPlaybackModernCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvPlaybackModernCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params from that parent without attaching
    // it. Attaching is done separately by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tv_playback_modern_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvPlaybackModernCategoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when the title lookup succeeded. The root itself must be a
      // CheckedFrameLayout, or this cast throws ClassCastException.
      return new ItemTvPlaybackModernCategoryBinding((CheckedFrameLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
