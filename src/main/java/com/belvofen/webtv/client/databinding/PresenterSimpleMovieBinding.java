/*
 * Exposes the focus frame, icon, lock, name and progress views of the presenter_simple_movie
 * layout, rooted in a LinearLayout, as typed fields. The one-argument inflate delegates with no
 * parent. The three-argument form inflates the layout and attaches it if asked, and then bind
 * resolves each child in a fixed order. bind either returns a binding with every field set or
 * throws naming the first id it could not find.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterSimpleMovieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View focusFrame;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  private PresenterSimpleMovieBinding(@NonNull LinearLayout rootView, @NonNull View focusFrame,
      @NonNull ImageViewCompat icon, @NonNull AppCompatImageView lock, @NonNull TextView name,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.focusFrame = focusFrame;
    this.icon = icon;
    this.lock = lock;
    this.name = name;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterSimpleMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterSimpleMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_simple_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterSimpleMovieBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id just searched. For example, if name is absent the lookups stop there and
    // progress is never searched for.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.focusFrame;
      View focusFrame = ViewBindings.findChildViewById(rootView, id);
      if (focusFrame == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last, so a wrong root type is reported only when all five
      // children exist.
      return new PresenterSimpleMovieBinding((LinearLayout) rootView, focusFrame, icon, lock, name,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
