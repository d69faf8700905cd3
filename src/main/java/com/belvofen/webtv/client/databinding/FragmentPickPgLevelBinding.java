/*
 * Binds the fragment_pick_pg_level layout, a ConstraintLayout root, to typed references for a
 * RecyclerView named ages, a done button and three SubpixelTextView labels. inflate creates the
 * tree and bind resolves the children in order: ages, done, subTitle, subTitle2, title. The holder
 * is built only when all five are present. Otherwise bind throws with the name of the first id
 * that was not found, and no partial holder is ever returned.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class FragmentPickPgLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ages;

  @NonNull
  public final Button done;

  @NonNull
  public final SubpixelTextView subTitle;

  /**
   * A separate required view with its own id, not a second reference to subTitle.
   */
  @NonNull
  public final SubpixelTextView subTitle2;

  @NonNull
  public final SubpixelTextView title;

  private FragmentPickPgLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ages, @NonNull Button done, @NonNull SubpixelTextView subTitle,
      @NonNull SubpixelTextView subTitle2, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.ages = ages;
    this.done = done;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickPgLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickPgLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; the addView below attaches it, so a null
    // parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.fragment_pick_pg_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickPgLevelBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose breaks skip the constructor and leave id naming the missing view.
    missingId: {
      id = R.id.ages;
      RecyclerView ages = ViewBindings.findChildViewById(rootView, id);
      if (ages == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.subTitle;
      SubpixelTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.subTitle2;
      SubpixelTextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, after
      // all five children have already been found.
      return new FragmentPickPgLevelBinding((ConstraintLayout) rootView, ages, done, subTitle,
          subTitle2, title);
    }
    // Resolving the name gives a message such as com.belvofen.webtv.client:id/done rather than an
    // opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
