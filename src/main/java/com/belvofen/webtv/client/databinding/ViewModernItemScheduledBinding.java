/*
 * Holds typed references to the six child views of the scheduled-item layout, whose root is a
 * ConstraintLayout. Callers get an instance from inflate, which builds the layout and passes its
 * root to bind, or by calling bind on a view that is already inflated. bind resolves each child by
 * id in a fixed order. It then either returns a binding with every field set or throws, so no
 * field of an existing instance is null.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ViewModernItemScheduledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button cancel;

  @NonNull
  public final SubpixelTextView channelName;

  @NonNull
  public final SubpixelTextView date;

  @NonNull
  public final AppCompatImageView poster;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Private, so bind is the only code path that creates an instance; that keeps every field
   * non-null.
   */
  private ViewModernItemScheduledBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Button cancel, @NonNull SubpixelTextView channelName,
      @NonNull SubpixelTextView date, @NonNull AppCompatImageView poster,
      @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cancel = cancel;
    this.channelName = channelName;
    this.date = date;
    this.poster = poster;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModernItemScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModernItemScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached (false), so the returned view is the layout root and not the
    // parent. Attaching is done separately below, which means attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_modern_item_scheduled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModernItemScheduledBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id holding the first
    // missing view's id, and the code after the block reports that id.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The ids come from more than one generated R class, so each lookup uses whatever integer
      // that class holds for the name.
      id = ott.i5.mw.client.tv.launcher.R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.channelName;
      SubpixelTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.date;
      SubpixelTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.poster;
      AppCompatImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root element to be a ConstraintLayout. A root of any other
      // type throws ClassCastException here.
      return new ViewModernItemScheduledBinding((ConstraintLayout) rootView, barrier, cancel,
          channelName, date, poster, title);
    }
    // Turns the numeric id into its resource name, so the exception message says which view was
    // absent instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
