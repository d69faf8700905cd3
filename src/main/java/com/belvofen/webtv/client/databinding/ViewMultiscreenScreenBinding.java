/*
 * Typed view holder for one multiscreen cell: a FrameLayout containing two image views, a
 * PlayerView and a ContentLoadingProgressBar. inflate builds the layout detached, optionally adds
 * it to a parent, and then passes the root to bind. bind finds the four children by id in a fixed
 * order. It either returns a binding with all fields set or throws with the name of the first
 * missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.PlayerView;
import com.belvofen.webtv.client.R;

public final class ViewMultiscreenScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView addSource;

  @NonNull
  public final AppCompatImageView audioFocus;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final ContentLoadingProgressBar progress;

  /**
   * Private, so bind is the only caller; every field is set from a lookup that has already passed
   * its null check.
   */
  private ViewMultiscreenScreenBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView addSource, @NonNull AppCompatImageView audioFocus,
      @NonNull PlayerView player, @NonNull ContentLoadingProgressBar progress) {
    this.rootView = rootView;
    this.addSource = addSource;
    this.audioFocus = audioFocus;
    this.player = player;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultiscreenScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultiscreenScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root comes back, not the parent. When
    // attachToParent is true, the add below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_multiscreen_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultiscreenScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out leaves the id of the first missing child
    // for the error below.
    missingId: {
      id = R.id.addSource;
      AppCompatImageView addSource = ViewBindings.findChildViewById(rootView, id);
      if (addSource == null) {
        break missingId;
      }

      id = R.id.audioFocus;
      AppCompatImageView audioFocus = ViewBindings.findChildViewById(rootView, id);
      if (audioFocus == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type fails with
      // ClassCastException.
      return new ViewMultiscreenScreenBinding((FrameLayout) rootView, addSource, audioFocus,
          player, progress);
    }
    // Only reached through a break. The resource name makes the exception message identify the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
