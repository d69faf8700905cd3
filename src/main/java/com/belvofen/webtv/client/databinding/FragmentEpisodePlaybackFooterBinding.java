/*
 * Connects the episode playback footer layout, rooted in a ConstraintLayout, to twelve typed
 * fields: nine AppCompatImageButtons, one VideoSeekBar and two TextViews. inflate builds the tree
 * from R.layout.fragment_episode_playback_footer and passes it to bind. bind resolves each child
 * in a fixed order and builds the instance only when none is missing. The resulting fields are
 * final and non-null, so callers can use them without checks after construction.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;

public final class FragmentEpisodePlaybackFooterBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final AppCompatImageButton episodes;

  @NonNull
  public final AppCompatImageButton favorite;

  @NonNull
  public final AppCompatImageButton ff;

  @NonNull
  public final AppCompatImageButton next;

  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final AppCompatImageButton previous;

  @NonNull
  public final AppCompatImageButton rev;

  @NonNull
  public final VideoSeekBar seekBar;

  @NonNull
  public final AppCompatImageButton settings;

  @NonNull
  public final AppCompatImageButton subtitles;

  @NonNull
  public final TextView totalDuration;

  /**
   * Only bind calls this, after null-checking each child argument.
   */
  private FragmentEpisodePlaybackFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPosition, @NonNull AppCompatImageButton episodes,
      @NonNull AppCompatImageButton favorite, @NonNull AppCompatImageButton ff,
      @NonNull AppCompatImageButton next, @NonNull AppCompatImageButton playPause,
      @NonNull AppCompatImageButton previous, @NonNull AppCompatImageButton rev,
      @NonNull VideoSeekBar seekBar, @NonNull AppCompatImageButton settings,
      @NonNull AppCompatImageButton subtitles, @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.currentPosition = currentPosition;
    this.episodes = episodes;
    this.favorite = favorite;
    this.ff = ff;
    this.next = next;
    this.playPause = playPause;
    this.previous = previous;
    this.rev = rev;
    this.seekBar = seekBar;
    this.settings = settings;
    this.subtitles = subtitles;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodePlaybackFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout_ attributes
    // are ignored until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodePlaybackFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root, which bind needs;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_episode_playback_footer, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ViewGroup for any child to be found and a ConstraintLayout for the final
   * cast. A plain View root fails at the first lookup, so the message names currentPosition.
   */
  @NonNull
  public static FragmentEpisodePlaybackFooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is declared outside the block so it still holds the failing ID after a break. The block
    // can only be left by a break, because it ends in a return.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.currentPosition;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.episodes;
      AppCompatImageButton episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.favorite;
      AppCompatImageButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      // ff, rev and seekBar use this app's R class; the other nine IDs come from a different
      // package's R.
      id = R.id.ff;
      AppCompatImageButton ff = ViewBindings.findChildViewById(rootView, id);
      if (ff == null) {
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

      id = R.id.rev;
      AppCompatImageButton rev = ViewBindings.findChildViewById(rootView, id);
      if (rev == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The view must be a VideoSeekBar or a subclass; another class carrying this ID throws
      // ClassCastException on this assignment rather than reaching the null check.
      VideoSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.settings;
      AppCompatImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.subtitles;
      AppCompatImageButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.totalDuration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the ConstraintLayout cast is the last check
      // that can fail.
      return new FragmentEpisodePlaybackFooterBinding((ConstraintLayout) rootView, currentPosition,
          episodes, favorite, ff, next, playPause, previous, rev, seekBar, settings, subtitles,
          totalDuration);
    }
    // For a missing seekBar the name ends in id/seekBar. An ID unknown to these Resources makes
    // getResourceName throw Resources.NotFoundException before the NullPointerException below is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
