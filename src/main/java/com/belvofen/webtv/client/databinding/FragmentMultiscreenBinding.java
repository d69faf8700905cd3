/*
 * Binds the multiscreen layout, a ConstraintLayout holding four screen containers, to four nested
 * ViewMultiscreenScreenBinding holders. bind finds each container by id and wraps it with
 * ViewMultiscreenScreenBinding.bind before it searches for the next one. The nested holders are
 * therefore created one at a time, from screen1 to screen4. A missing container stops the sequence
 * and raises an exception naming its id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class FragmentMultiscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested holder rather than a view, so the children inside the first container are reached
   * through this object.
   */
  @NonNull
  public final ViewMultiscreenScreenBinding screen1;

  @NonNull
  public final ViewMultiscreenScreenBinding screen2;

  @NonNull
  public final ViewMultiscreenScreenBinding screen3;

  @NonNull
  public final ViewMultiscreenScreenBinding screen4;

  private FragmentMultiscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewMultiscreenScreenBinding screen1, @NonNull ViewMultiscreenScreenBinding screen2,
      @NonNull ViewMultiscreenScreenBinding screen3,
      @NonNull ViewMultiscreenScreenBinding screen4) {
    this.rootView = rootView;
    this.screen1 = screen1;
    this.screen2 = screen2;
    this.screen3 = screen3;
    this.screen4 = screen4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_multiscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiscreenBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the container currently being searched for, which is the one reported if the
    // search breaks out.
    missingId: {
      id = R.id.screen1;
      // Kept as a plain View because the nested bind, not this method, resolves the container's
      // own children.
      View screen1 = ViewBindings.findChildViewById(rootView, id);
      if (screen1 == null) {
        break missingId;
      }
      // Runs before screen2 is looked up, so an exception from binding screen1's contents surfaces
      // before later containers are checked.
      ViewMultiscreenScreenBinding binding_screen1 = ViewMultiscreenScreenBinding.bind(screen1);

      id = R.id.screen2;
      View screen2 = ViewBindings.findChildViewById(rootView, id);
      if (screen2 == null) {
        break missingId;
      }
      ViewMultiscreenScreenBinding binding_screen2 = ViewMultiscreenScreenBinding.bind(screen2);

      id = R.id.screen3;
      View screen3 = ViewBindings.findChildViewById(rootView, id);
      if (screen3 == null) {
        break missingId;
      }
      ViewMultiscreenScreenBinding binding_screen3 = ViewMultiscreenScreenBinding.bind(screen3);

      id = R.id.screen4;
      View screen4 = ViewBindings.findChildViewById(rootView, id);
      if (screen4 == null) {
        break missingId;
      }
      ViewMultiscreenScreenBinding binding_screen4 = ViewMultiscreenScreenBinding.bind(screen4);

      // The root must be a ConstraintLayout for this cast, and the holders are passed in screen
      // order to match the four fields.
      return new FragmentMultiscreenBinding((ConstraintLayout) rootView, binding_screen1,
          binding_screen2, binding_screen3, binding_screen4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
