/*
 * Collects the eleven controls of the playback row into one object with a ConstraintLayout root.
 * These are the transport buttons, an aspect-ratio button with its label, position and duration
 * texts, a go-to-live button, a play/pause image and a seek bar. bind resolves every view up
 * front, so a caller holding an instance can use any field without null checks. If the layout
 * lacks any of them, the result is no binding at all but a NullPointerException naming the first
 * missing id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;

/**
 * Every public field is final and set once by the private constructor, so the references stay
 * fixed for the binding's lifetime; binding another inflated row needs a new bind call.
 */
public final class RowTvProgramPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton aspectRatio;

  @NonNull
  public final TextView aspectRatioLabel;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final AppCompatImageButton fastBackward;

  @NonNull
  public final AppCompatImageButton fastForward;

  @NonNull
  public final AppCompatButton goToLive;

  @NonNull
  public final AppCompatImageButton next;

  @NonNull
  public final ImageViewCompat playPause;

  @NonNull
  public final VideoSeekBar playbackProgress;

  @NonNull
  public final AppCompatImageButton previous;

  @NonNull
  public final TextView totalDuration;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private RowTvProgramPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton aspectRatio, @NonNull TextView aspectRatioLabel,
      @NonNull TextView currentPosition, @NonNull AppCompatImageButton fastBackward,
      @NonNull AppCompatImageButton fastForward, @NonNull AppCompatButton goToLive,
      @NonNull AppCompatImageButton next, @NonNull ImageViewCompat playPause,
      @NonNull VideoSeekBar playbackProgress, @NonNull AppCompatImageButton previous,
      @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.aspectRatio = aspectRatio;
    this.aspectRatioLabel = aspectRatioLabel;
    this.currentPosition = currentPosition;
    this.fastBackward = fastBackward;
    this.fastForward = fastForward;
    this.goToLive = goToLive;
    this.next = next;
    this.playPause = playPause;
    this.playbackProgress = playbackProgress;
    this.previous = previous;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTvProgramPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout parameters are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTvProgramPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by addView below, so root stays the
    // inflated ConstraintLayout. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_tv_program_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTvProgramPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order from aspectRatio to totalDuration. For example, if both next
    // and previous were missing, the exception would name next, because its check comes first and
    // breaks out of the block.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.aspectRatio;
      AppCompatImageButton aspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspectRatioLabel;
      TextView aspectRatioLabel = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentPosition;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.fastBackward;
      AppCompatImageButton fastBackward = ViewBindings.findChildViewById(rootView, id);
      if (fastBackward == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.fastForward;
      AppCompatImageButton fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.goToLive;
      AppCompatButton goToLive = ViewBindings.findChildViewById(rootView, id);
      if (goToLive == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.next;
      AppCompatImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.playPause;
      // playPause is typed as the project's ImageViewCompat, so the view under this id must be
      // that class or a subclass. Because the lookup's result type is inferred from the
      // assignment, a view of another class throws ClassCastException here rather than yielding
      // null.
      ImageViewCompat playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.playbackProgress;
      // Same typing rule as above: the view under this id must be a VideoSeekBar or the assignment
      // throws ClassCastException.
      VideoSeekBar playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.previous;
      AppCompatImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.totalDuration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a different root type throws ClassCastException
      // only after all eleven children were found.
      return new RowTvProgramPlaybackBinding((ConstraintLayout) rootView, aspectRatio,
          aspectRatioLabel, currentPosition, fastBackward, fastForward, goToLive, next, playPause,
          playbackProgress, previous, totalDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
