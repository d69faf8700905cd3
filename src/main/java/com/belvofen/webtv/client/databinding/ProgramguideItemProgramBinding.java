/*
 * Holds typed references to the four views of the programme item layout: two image views, a linear
 * container and a subpixel text view. inflate adds the layout's views straight into the given
 * parent and then binds against that parent. As a result, getRoot returns the parent rather than a
 * freshly inflated view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ProgramguideItemProgramBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView catchup;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView record;

  @NonNull
  public final SubpixelTextView title;

  private ProgramguideItemProgramBinding(@NonNull View rootView, @NonNull AppCompatImageView catchup,
      @NonNull LinearLayout container, @NonNull AppCompatImageView record,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.catchup = catchup;
    this.container = container;
    this.record = record;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramguideItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone is not enforced, so a null parent fails here
    // with the message "parent" instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the inflated content to parent,
    // which is why bind is handed the parent itself and not a return value.
    inflater.inflate(R.layout.programguide_item_program, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgramguideItemProgramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id still names
    // the view that was not found. When several views are missing, the first in this order is the
    // one reported.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.catchup;
      AppCompatImageView catchup = ViewBindings.findChildViewById(rootView, id);
      if (catchup == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.record;
      AppCompatImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ProgramguideItemProgramBinding(rootView, catchup, container, record, title);
    }
    // Runs only on the failure path and turns the failing int id into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
