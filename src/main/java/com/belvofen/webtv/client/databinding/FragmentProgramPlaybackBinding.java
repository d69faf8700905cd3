/*
 * Holds direct references to every named view of the program playback screen, so callers can reach
 * the transport buttons, text labels, progress bar and Space views without searching the tree
 * again. A caller gets an instance from inflate, which builds the layout and hands its root to
 * bind, or from bind on a tree that already exists. bind resolves each ID once and stores the
 * results in final fields. The root must be a PersistentFocusWrapper, and any missing child stops
 * construction with an exception naming that ID, so a partly filled instance never exists.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;

public final class FragmentProgramPlaybackBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete type, so callers get the focus wrapper
   * itself without casting.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final Space bottomGuide;

  @NonNull
  public final AppCompatImageButton cc;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final Space endGuide;

  @NonNull
  public final AppCompatImageButton fastBackward;

  @NonNull
  public final AppCompatImageButton fastForward;

  @NonNull
  public final Button goLive;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final AppCompatImageButton next;

  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final AppCompatImageButton previous;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programTime;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Space progressGuide;

  @NonNull
  public final Space startGuide;

  @NonNull
  public final Space topGuide;

  @NonNull
  public final TextView totalDuration;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, which is
   * why each field can carry NonNull.
   */
  private FragmentProgramPlaybackBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull Space bottomGuide, @NonNull AppCompatImageButton cc,
      @NonNull TextView channelName, @NonNull TextView currentPosition, @NonNull Space endGuide,
      @NonNull AppCompatImageButton fastBackward, @NonNull AppCompatImageButton fastForward,
      @NonNull Button goLive, @NonNull ImageViewCompat logo, @NonNull AppCompatImageButton next,
      @NonNull AppCompatImageButton playPause, @NonNull AppCompatImageButton previous,
      @NonNull TextView programDescription, @NonNull TextView programName,
      @NonNull TextView programTime, @NonNull ProgressBar progress,
      @NonNull Space progressGuide, @NonNull Space startGuide, @NonNull Space topGuide,
      @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.cc = cc;
    this.channelName = channelName;
    this.currentPosition = currentPosition;
    this.endGuide = endGuide;
    this.fastBackward = fastBackward;
    this.fastForward = fastForward;
    this.goLive = goLive;
    this.logo = logo;
    this.next = next;
    this.playPause = playPause;
    this.previous = previous;
    this.programDescription = programDescription;
    this.programName = programName;
    this.programTime = programTime;
    this.progress = progress;
    this.progressGuide = progressGuide;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  /**
   * Form without a parent: the root gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentProgramPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the view is added to it directly
   * with addView.
   */
  @NonNull
  public static FragmentProgramPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from the parent while
    // still returning the new root rather than the parent; attaching is done separately below, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_program_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child of rootView by ID in a fixed order and builds the binding only if all are
   * found; otherwise it throws a NullPointerException whose message holds the resource name of the
   * first missing ID.
   */
  @NonNull
  public static FragmentProgramPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a break leaves this labeled block it still holds
    // the ID that failed, which the code after the block turns into a readable name.
    missingId: {
      id = R.id.bottomGuide;
      Space bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      // Several IDs come from R classes of other packages rather than this module's R; the lookup
      // only compares the integer value with the IDs of views in the tree.
      id = ott.i5.mw.client.tv.launcher.R.id.cc;
      AppCompatImageButton cc = ViewBindings.findChildViewById(rootView, id);
      if (cc == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentPosition;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Space endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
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

      id = ott.i5.mw.client.tv.launcher.R.id.goLive;
      Button goLive = ViewBindings.findChildViewById(rootView, id);
      if (goLive == null) {
        break missingId;
      }

      // The logo ID is taken from a library R class; the view found under it must still be an
      // ImageViewCompat, or the assignment fails with a ClassCastException.
      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.next;
      AppCompatImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.playPause;
      AppCompatImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.previous;
      AppCompatImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programDescription;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programTime;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressGuide;
      Space progressGuide = ViewBindings.findChildViewById(rootView, id);
      if (progressGuide == null) {
        break missingId;
      }

      id = R.id.startGuide;
      Space startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Space topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.totalDuration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // The cast requires the layout root to be a PersistentFocusWrapper; any other root type
      // throws a ClassCastException here, after all child lookups have succeeded.
      return new FragmentProgramPlaybackBinding((PersistentFocusWrapper) rootView, bottomGuide, cc,
          channelName, currentPosition, endGuide, fastBackward, fastForward, goLive, logo, next,
          playPause, previous, programDescription, programName, programTime, progress,
          progressGuide, startGuide, topGuide, totalDuration);
    }
    // Reached only through a break; getResourceName turns the failing integer into a name in the
    // package:type/entry form, and itself throws Resources.NotFoundException if the ID is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if no view carries the cc ID, the bottomGuide lookup succeeds, the cc lookup
    // returns null, the break skips every later lookup, and the message ends with the cc resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
