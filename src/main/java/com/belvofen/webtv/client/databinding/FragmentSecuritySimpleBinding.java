/*
 * Binds the simple security settings layout, exposing the changePin row, the pgLevel row and its
 * pgLevelSummary label under a PersistentFocusWrapper root. Callers get an instance from inflate,
 * which creates the layout and passes its root to bind, or from bind on an existing tree. bind
 * checks the three IDs in order and throws for the first one not found, so an instance always has
 * all three views.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;

public final class FragmentSecuritySimpleBinding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final LinearLayout changePin;

  @NonNull
  public final LinearLayout pgLevel;

  @NonNull
  public final TextView pgLevelSummary;

  private FragmentSecuritySimpleBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull LinearLayout changePin, @NonNull LinearLayout pgLevel,
      @NonNull TextView pgLevelSummary) {
    this.rootView = rootView;
    this.changePin = changePin;
    this.pgLevel = pgLevel;
    this.pgLevelSummary = pgLevelSummary;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecuritySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecuritySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root even when a parent is given; the explicit addView
    // then attaches it, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_security_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecuritySimpleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so a break leaves the failing ID available for
    // the error message below.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.changePin;
      LinearLayout changePin = ViewBindings.findChildViewById(rootView, id);
      if (changePin == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.pgLevel;
      LinearLayout pgLevel = ViewBindings.findChildViewById(rootView, id);
      if (pgLevel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.pgLevelSummary;
      TextView pgLevelSummary = ViewBindings.findChildViewById(rootView, id);
      if (pgLevelSummary == null) {
        break missingId;
      }

      // Built only when all three lookups succeeded; the cast requires the layout root to be a
      // PersistentFocusWrapper, otherwise a ClassCastException is thrown.
      return new FragmentSecuritySimpleBinding((PersistentFocusWrapper) rootView, changePin,
          pgLevel, pgLevelSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
