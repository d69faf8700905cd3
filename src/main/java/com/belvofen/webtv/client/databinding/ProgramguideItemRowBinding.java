/*
 * Binds the channel-guide row layout, a LinearLayout root holding a channel container and a row
 * grid view. The channel container is not kept as a plain view but wrapped in its own
 * ProgramguideItemChannelBinding, giving nested access to that item's views. Both inflate
 * overloads create the root unattached and then call bind on it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.future.ui.veiw.epg.row.ProgramGuideRowGridView;

public final class ProgramguideItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgramguideItemChannelBinding programguideChannelContainer;

  @NonNull
  public final ProgramGuideRowGridView row;

  private ProgramguideItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull ProgramguideItemChannelBinding programguideChannelContainer,
      @NonNull ProgramGuideRowGridView row) {
    this.rootView = rootView;
    this.programguideChannelContainer = programguideChannelContainer;
    this.row = row;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramguideItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramguideItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout parameters
    // while still returning the inflated root. Attaching happens separately below, so bind always
    // receives that root, not the parent.
    View root = inflater.inflate(R.layout.programguide_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramguideItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.programguide_channel_container;
      View programguideChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelContainer == null) {
        break missingId;
      }
      // The nested container is bound before the row is looked up, so an exception thrown from
      // that bind surfaces before a missing row could be reported.
      ProgramguideItemChannelBinding binding_programguideChannelContainer = ProgramguideItemChannelBinding.bind(programguideChannelContainer);

      id = R.id.row;
      ProgramGuideRowGridView row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here after both children were found.
      return new ProgramguideItemRowBinding((LinearLayout) rootView, binding_programguideChannelContainer, row);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
