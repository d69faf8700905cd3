/*
 * Binds the time-indicator layout: a ConstraintLayout root with two plain views and a
 * LinearLayout. bind looks each one up in a fixed order and fails fast with a NullPointerException
 * naming the first absent id. The inflate overloads only create the root and delegate to bind.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class ProgramguideItemTimeIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View arrow;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout now;

  private ProgramguideItemTimeIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View arrow, @NonNull View line, @NonNull LinearLayout now) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.line = line;
    this.now = now;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramguideItemTimeIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramguideItemTimeIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching is requested, so root is always the
    // inflated ConstraintLayout. A caller asking to attach must pass a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.programguide_item_time_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramguideItemTimeIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // arrow's id is read from a different R class than line and now. Lookups run in the order
      // arrow, line, now, and the first one missing is the one named in the exception.
      id = ott.i5.mw.client.tv.launcher.R.id.arrow;
      View arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.now;
      LinearLayout now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // only after all three children were found.
      return new ProgramguideItemTimeIndicatorBinding((ConstraintLayout) rootView, arrow, line,
          now);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
