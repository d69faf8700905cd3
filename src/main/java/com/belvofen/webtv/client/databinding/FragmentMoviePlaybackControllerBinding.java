/*
 * Wraps an inflated playback-controller layout whose root is a LinearLayout and keeps a direct
 * reference to each of its twenty-four child views, so callers use fields instead of repeated
 * lookups. A caller either inflates the layout through one of the inflate overloads, both of which
 * end in bind, or passes an already inflated view to bind directly. bind looks up each child in a
 * fixed order and stops at the first one that is absent. It calls the private constructor only
 * when all are found, so no instance ever holds a null view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.SeekBarFloatingViewContainer;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;
import com.kennyc.view.MultiStateView;

/**
 * Instances are created only by bind. The fields are final, so the views a binding exposes never
 * change after construction, though the state of each view can.
 */
public final class FragmentMoviePlaybackControllerBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns it, and it is not one of the
   * looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageViewCompat age;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final SubpixelTextView duration;

  @NonNull
  public final AppCompatImageButton ffwd;

  @NonNull
  public final SeekBarFloatingViewContainer floatingContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final SubpixelTextView genre;

  @NonNull
  public final MultiStateView header;

  @NonNull
  public final AppCompatImageButton isFavorite;

  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final SubpixelTextView position;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final VideoSeekBar progress;

  @NonNull
  public final AppCompatImageButton rew;

  @NonNull
  public final SubpixelTextView seekToTimer;

  @NonNull
  public final AppCompatImageButton settings;

  @NonNull
  public final SubpixelTextView speed;

  @NonNull
  public final AppCompatImageButton speedDown;

  @NonNull
  public final AppCompatImageButton speedUp;

  @NonNull
  public final AppCompatImageButton subtitles;

  @NonNull
  public final SubpixelTextView title;

  @NonNull
  public final SubpixelTextView year;

  /**
   * Takes the views in the same order bind finds them and only stores them. It checks nothing
   * itself and relies on bind to pass non-null views.
   */
  private FragmentMoviePlaybackControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewCompat age, @NonNull TextClock clock, @NonNull LinearLayout dates,
      @NonNull SubpixelTextView description, @NonNull SubpixelTextView duration,
      @NonNull AppCompatImageButton ffwd, @NonNull SeekBarFloatingViewContainer floatingContainer,
      @NonNull LinearLayout footer, @NonNull SubpixelTextView genre, @NonNull MultiStateView header,
      @NonNull AppCompatImageButton isFavorite, @NonNull AppCompatImageButton playPause,
      @NonNull SubpixelTextView position, @NonNull ImageViewCompat poster,
      @NonNull VideoSeekBar progress, @NonNull AppCompatImageButton rew,
      @NonNull SubpixelTextView seekToTimer, @NonNull AppCompatImageButton settings,
      @NonNull SubpixelTextView speed, @NonNull AppCompatImageButton speedDown,
      @NonNull AppCompatImageButton speedUp, @NonNull AppCompatImageButton subtitles,
      @NonNull SubpixelTextView title, @NonNull SubpixelTextView year) {
    this.rootView = rootView;
    this.age = age;
    this.clock = clock;
    this.dates = dates;
    this.description = description;
    this.duration = duration;
    this.ffwd = ffwd;
    this.floatingContainer = floatingContainer;
    this.footer = footer;
    this.genre = genre;
    this.header = header;
    this.isFavorite = isFavorite;
    this.playPause = playPause;
    this.position = position;
    this.poster = poster;
    this.progress = progress;
    this.rew = rew;
    this.seekToTimer = seekToTimer;
    this.settings = settings;
    this.speed = speed;
    this.speedDown = speedDown;
    this.speedUp = speedUp;
    this.subtitles = subtitles;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object on every call: the view that was handed to bind, which on the
    // inflate paths is the freshly inflated layout.
    return rootView;
  }

  @NonNull
  public static FragmentMoviePlaybackControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviePlaybackControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. parent is passed only so the
    // root's layout parameters are built for it, and the view is added separately below. This
    // keeps root pointing at the inflated layout rather than at the parent that inflate would
    // return when attaching.
    View root = inflater.inflate(R.layout.fragment_movie_playback_controller, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required child is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentMoviePlaybackControllerBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the resource that
    // was not found. Control passes the end of the block only on failure, because success returns
    // from inside it.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.age;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches. The cast then requires the found view to be an ImageViewCompat; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      ImageViewCompat age = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      SubpixelTextView description = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.duration;
      SubpixelTextView duration = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.ffwd;
      AppCompatImageButton ffwd = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ffwd == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.floatingContainer;
      SeekBarFloatingViewContainer floatingContainer = (SeekBarFloatingViewContainer) ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.genre;
      SubpixelTextView genre = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.header;
      MultiStateView header = (MultiStateView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.isFavorite;
      AppCompatImageButton isFavorite = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (isFavorite == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.playPause;
      AppCompatImageButton playPause = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.position;
      SubpixelTextView position = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.poster;
      ImageViewCompat poster = (ImageViewCompat) ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      VideoSeekBar progress = (VideoSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.rew;
      AppCompatImageButton rew = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (rew == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seekToTimer;
      SubpixelTextView seekToTimer = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (seekToTimer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.settings;
      AppCompatImageButton settings = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.speed;
      SubpixelTextView speed = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.speedDown;
      AppCompatImageButton speedDown = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (speedDown == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.speedUp;
      AppCompatImageButton speedUp = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (speedUp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.subtitles;
      AppCompatImageButton subtitles = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      SubpixelTextView title = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.year;
      SubpixelTextView year = (SubpixelTextView) ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. Casting rootView to LinearLayout
      // throws ClassCastException if a view of another type was passed in.
      return new FragmentMoviePlaybackControllerBinding((LinearLayout) rootView, age, clock, dates,
          description, duration, ffwd, floatingContainer, footer, genre, header, isFavorite,
          playPause, position, poster, progress, rew, seekToTimer, settings, speed, speedDown,
          speedUp, subtitles, title, year);
    }
    // getResourceName turns the saved int id into its qualified resource name for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException carrying that name, so a caller that
    // wants to handle a missing view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
