/*
 * Binds view_audio_visualizer, a FrameLayout root holding a controls dock, a background frame and
 * an ExoVisualizer. inflate creates the layout detached, optionally attaches it, and passes the
 * root to bind. bind looks up the three children by id in a fixed order and throws, naming the
 * first one missing. The root is exposed twice, as getRoot and as playbackFragmentRoot, so both
 * refer to one view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.modern.view.ExoVisualizer;

public final class ViewAudioVisualizerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playbackControlsDock;

  @NonNull
  public final FrameLayout playbackFragmentBackground;

  /**
   * Not a child: bind fills it with the root itself.
   */
  @NonNull
  public final FrameLayout playbackFragmentRoot;

  @NonNull
  public final ExoVisualizer visualizer;

  private ViewAudioVisualizerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout playbackControlsDock,
      @NonNull FrameLayout playbackFragmentBackground, @NonNull FrameLayout playbackFragmentRoot,
      @NonNull ExoVisualizer visualizer) {
    this.rootView = rootView;
    this.playbackControlsDock = playbackControlsDock;
    this.playbackFragmentBackground = playbackFragmentBackground;
    this.playbackFragmentRoot = playbackFragmentRoot;
    this.visualizer = visualizer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioVisualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioVisualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root is returned; the parent only supplies
    // layout parameters until addView.
    View root = inflater.inflate(R.layout.view_audio_visualizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the dock, then the background, then the visualizer. The root is cast between the
   * background and visualizer checks, so a non-FrameLayout root with both frames present throws
   * ClassCastException before the visualizer is looked for.
   */
  @NonNull
  public static ViewAudioVisualizerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.playback_controls_dock;
      FrameLayout playbackControlsDock = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlsDock == null) {
        break missingId;
      }

      id = R.id.playback_fragment_background;
      FrameLayout playbackFragmentBackground = ViewBindings.findChildViewById(rootView, id);
      if (playbackFragmentBackground == null) {
        break missingId;
      }

      // The root serves as the fragment root, so it needs no id lookup and leaves id unchanged.
      FrameLayout playbackFragmentRoot = (FrameLayout) rootView;

      id = R.id.visualizer;
      ExoVisualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      return new ViewAudioVisualizerBinding((FrameLayout) rootView, playbackControlsDock,
          playbackFragmentBackground, playbackFragmentRoot, visualizer);
    }
    // Example: with both frames found but no visualizer, id holds R.id.visualizer and its resource
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
