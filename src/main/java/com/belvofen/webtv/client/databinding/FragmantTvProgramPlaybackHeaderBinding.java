/*
 * Gives typed access to the views of the playback header layout: a channel logo, the channel and
 * program names, a clock, and the program date and description. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child by id and either builds the binding
 * or throws. All fields are final and set only by the private constructor, so a binding is
 * obtained only through inflate or bind and stays tied to that one view tree.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmantTvProgramPlaybackHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout, and it is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat channelLogo;

  @NonNull
  public final SubpixelTextView channelName;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final SubpixelTextView programDate;

  @NonNull
  public final SubpixelTextView programDescription;

  @NonNull
  public final SubpixelTextView programName;

  private FragmantTvProgramPlaybackHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat channelLogo, @NonNull SubpixelTextView channelName,
      @NonNull TextClock clock, @NonNull SubpixelTextView programDate,
      @NonNull SubpixelTextView programDescription, @NonNull SubpixelTextView programName) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.clock = clock;
    this.programDate = programDate;
    this.programDescription = programDescription;
    this.programName = programName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmantTvProgramPlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmantTvProgramPlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching stays
    // false here and is done by hand below, so the root is added to the parent at most once.
    View root = inflater.inflate(R.layout.fragmant_tv_program_playback_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmantTvProgramPlaybackHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so on a break id still holds the id of the first view
    // not found. For example, if the clock is absent, the block exits after the channelLogo and
    // channelName lookups with id equal to the clock id, and the message below names that
    // resource.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.channelLogo;
      ImageViewCompat channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.channelName;
      SubpixelTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programDate;
      SubpixelTextView programDate = ViewBindings.findChildViewById(rootView, id);
      if (programDate == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programDescription;
      SubpixelTextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.programName;
      SubpixelTextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmantTvProgramPlaybackHeaderBinding((ConstraintLayout) rootView, channelLogo,
          channelName, clock, programDate, programDescription, programName);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name, and
    // a missing view is reported as a NullPointerException instead of a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
