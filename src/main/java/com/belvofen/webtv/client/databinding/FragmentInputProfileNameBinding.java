/*
 * Binds the profile-name input layout: a ConstraintLayout root holding a LinearLayout content
 * area, a done button and an EditTextCompat input. inflate inflates without attaching, adds the
 * root when asked, and calls bind. bind resolves content, then done, then input, and throws
 * NullPointerException naming the first id not found.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;

public final class FragmentInputProfileNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button done;

  @NonNull
  public final EditTextCompat input;

  /**
   * Private, so instances come only from bind with all three views present.
   */
  private FragmentInputProfileNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull Button done, @NonNull EditTextCompat input) {
    this.rootView = rootView;
    this.content = content;
    this.done = done;
    this.input = input;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputProfileNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputProfileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only supplies layout params; addView below attaches when
    // requested.
    View root = inflater.inflate(R.layout.fragment_input_profile_name, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputProfileNameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one
    int id;
    // On a missing view, the labelled block exits with id holding that view's id for the error
    // below.
    missingId: {
      // content is resolved through com.bumptech.glide.R, so the layout's LinearLayout must carry
      // that id.
      id = com.bumptech.glide.R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.input;
      // The result is cast to EditTextCompat on assignment, so a view of another type with this id
      // throws ClassCastException.
      EditTextCompat input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new FragmentInputProfileNameBinding((ConstraintLayout) rootView, content, done, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
