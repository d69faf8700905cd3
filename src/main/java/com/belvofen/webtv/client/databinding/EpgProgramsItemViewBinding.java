/*
 * Binds one EPG channel row: a ConstraintLayout with the channel logo and a RecyclerView for that
 * channel's programmes. inflate builds the row and passes it to bind, which resolves the logo
 * first and then the list. Binding fails with a NullPointerException naming the first missing ID,
 * so a returned binding always has both children set.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class EpgProgramsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat channelLogo;

  /**
   * Holds the programme list for this row; its adapter and items are set by callers, not by this
   * binding.
   */
  @NonNull
  public final RecyclerView program;

  private EpgProgramsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat channelLogo, @NonNull RecyclerView program) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.program = program;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgProgramsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgProgramsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters; the row is added to it only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.epg_programs_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgProgramsItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The logo ID comes from ott.i5.mw.client.tv.launcher.R and the list ID from this package's
      // R; both must match the IDs in the inflated layout.
      id = ott.i5.mw.client.tv.launcher.R.id.channelLogo;
      ImageViewCompat channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.program;
      RecyclerView program = ViewBindings.findChildViewById(rootView, id);
      if (program == null) {
        break missingId;
      }

      // Runs only when both children were found; the root must be a ConstraintLayout or this cast
      // throws.
      return new EpgProgramsItemViewBinding((ConstraintLayout) rootView, channelLogo, program);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
