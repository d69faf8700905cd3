/*
 * Holds typed references to the views of the tv_channel_playback_header layout, so callers can
 * update the channel and current-program fields without repeated id lookups. Either inflate
 * overload creates the layout and hands its root to bind. bind looks up each required child by id
 * and throws if any is absent, so a returned binding always has every field set. The root
 * ConstraintLayout is exposed both through getRoot and as headerView. Instances never change after
 * construction, and only the static factories can create them.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class TvChannelPlaybackHeaderBinding implements ViewBinding {
  /**
   * Same object as headerView; it is kept private and returned by getRoot to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final TextView currentProgramDescription;

  @NonNull
  public final SubpixelTextView currentProgramName;

  @NonNull
  public final ProgressBar currentProgramProgress;

  @NonNull
  public final SubpixelTextView currentProgramTime;

  @NonNull
  public final TextClock date;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always refers to the
   * same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final SubpixelTextView tvChannelName;

  @NonNull
  public final SubpixelTextView tvChannelNumber;

  @NonNull
  public final ImageViewCompat tvChannelPoster;

  @NonNull
  public final SubpixelTextView tvChannelTags;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * presence.
   */
  private TvChannelPlaybackHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextClock clock, @NonNull TextView currentProgramDescription,
      @NonNull SubpixelTextView currentProgramName, @NonNull ProgressBar currentProgramProgress,
      @NonNull SubpixelTextView currentProgramTime, @NonNull TextClock date,
      @NonNull ConstraintLayout headerView, @NonNull SubpixelTextView tvChannelName,
      @NonNull SubpixelTextView tvChannelNumber, @NonNull ImageViewCompat tvChannelPoster,
      @NonNull SubpixelTextView tvChannelTags) {
    this.rootView = rootView;
    this.clock = clock;
    this.currentProgramDescription = currentProgramDescription;
    this.currentProgramName = currentProgramName;
    this.currentProgramProgress = currentProgramProgress;
    this.currentProgramTime = currentProgramTime;
    this.date = date;
    this.headerView = headerView;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvChannelPoster = tvChannelPoster;
    this.tvChannelTags = tvChannelTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TvChannelPlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvChannelPlaybackHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters. Attaching
    // is done by the explicit addView below, which makes the inflated root, not the parent, what
    // bind receives.
    View root = inflater.inflate(R.layout.tv_channel_playback_header, parent, false);
    // Attaching needs a non-null parent; the one-argument overload passes false, so it never
    // reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order, clock first and tvChannelTags last, and stops at the
   * first absent one. rootView must be a ConstraintLayout, otherwise the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static TvChannelPlaybackHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so after a break id names the view that
    // was just found missing.
    missingId: {
      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.currentProgramDescription;
      TextView currentProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramDescription == null) {
        break missingId;
      }

      id = R.id.currentProgramName;
      SubpixelTextView currentProgramName = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramName == null) {
        break missingId;
      }

      id = R.id.currentProgramProgress;
      ProgressBar currentProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramProgress == null) {
        break missingId;
      }

      id = R.id.currentProgramTime;
      SubpixelTextView currentProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramTime == null) {
        break missingId;
      }

      id = R.id.date;
      TextClock date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The root doubles as the header view, so it needs no id check and leaves id unchanged.
      ConstraintLayout headerView = (ConstraintLayout) rootView;

      id = R.id.tvChannelName;
      SubpixelTextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelNumber;
      SubpixelTextView tvChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNumber == null) {
        break missingId;
      }

      id = R.id.tvChannelPoster;
      ImageViewCompat tvChannelPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelPoster == null) {
        break missingId;
      }

      id = R.id.tvChannelTags;
      SubpixelTextView tvChannelTags = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTags == null) {
        break missingId;
      }

      // Reached only when all ten child lookups succeeded.
      return new TvChannelPlaybackHeaderBinding((ConstraintLayout) rootView, clock,
          currentProgramDescription, currentProgramName, currentProgramProgress, currentProgramTime,
          date, headerView, tvChannelName, tvChannelNumber, tvChannelPoster, tvChannelTags);
    }
    // Example: if clock is found but currentProgramDescription is not, id still holds
    // R.id.currentProgramDescription. getResourceName turns it into a readable package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
