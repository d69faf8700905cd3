/*
 * Binds one EPG programme row: a ConstraintLayout holding the programme name, its time and a more
 * button. inflate builds the row layout and passes its root to bind, which resolves the children
 * by ID and fails with a NullPointerException naming the first missing one. The root is exposed
 * twice, through getRoot and the public root field, and both return the same view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class EpgProgramItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton more;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programTime;

  /**
   * Holds the same object as rootView; bind assigns it from the root view rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  private EpgProgramItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton more, @NonNull TextView programName,
      @NonNull TextView programTime, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.more = more;
    this.programName = programName;
    this.programTime = programTime;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgProgramItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgProgramItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters only; attachment is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.epg_program_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgProgramItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // more comes from this package's R, while programName and programTime come from
      // ott.i5.mw.client.tv.launcher.R; each lookup succeeds only if the inflated row uses that
      // exact ID.
      id = R.id.more;
      AppCompatImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programTime;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      // No lookup is needed for root because it is the bound view itself; a non-ConstraintLayout
      // root throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new EpgProgramItemViewBinding((ConstraintLayout) rootView, more, programName,
          programTime, root);
    }
    // Reached only after a break, with id holding the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
