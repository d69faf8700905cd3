/*
 * Connects the playback-controller layout to 24 typed, final fields so callers can reach its child
 * views directly. Both inflate overloads build the tree from
 * R.layout.fragment_episode_playback_controller and pass its root to bind. bind looks up every
 * required child, throws a NullPointerException naming the first ID it cannot find, and only then
 * calls the private constructor. An instance therefore exists only when all lookups have
 * succeeded, and its fields refer to the same views for its whole life. getRoot gives back the
 * root LinearLayout for placing in the view hierarchy.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.SeekBarFloatingViewContainer;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;
import com.kennyc.view.MultiStateView;

public final class FragmentEpisodePlaybackControllerBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, whose return type is
   * narrowed to LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public child field is assigned once in the constructor, and the only constructor call,
   * in bind, comes after that view's null check, so none of these fields is ever null.
   */
  @NonNull
  public final ImageViewCompat age;

  @NonNull
  public final AppCompatImageButton catalog;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final AppCompatImageButton ffwd;

  @NonNull
  public final SeekBarFloatingViewContainer floatingContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView genre;

  @NonNull
  public final MultiStateView header;

  @NonNull
  public final AppCompatImageButton isFavorite;

  @NonNull
  public final AppCompatImageButton next;

  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final TextView position;

  @NonNull
  public final AppCompatImageButton previous;

  @NonNull
  public final VideoSeekBar progress;

  @NonNull
  public final AppCompatImageButton rew;

  @NonNull
  public final TextView seekToTimer;

  @NonNull
  public final AppCompatImageButton settings;

  @NonNull
  public final TextView speed;

  @NonNull
  public final AppCompatImageButton subtitles;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView year;

  /**
   * Private so that bind is the only way to build an instance; it stores the references as given
   * without checking them.
   */
  private FragmentEpisodePlaybackControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewCompat age, @NonNull AppCompatImageButton catalog, @NonNull TextClock clock,
      @NonNull LinearLayout dates, @NonNull TextView description, @NonNull TextView duration,
      @NonNull AppCompatImageButton ffwd, @NonNull SeekBarFloatingViewContainer floatingContainer,
      @NonNull LinearLayout footer, @NonNull TextView genre, @NonNull MultiStateView header,
      @NonNull AppCompatImageButton isFavorite, @NonNull AppCompatImageButton next,
      @NonNull AppCompatImageButton playPause, @NonNull TextView position,
      @NonNull AppCompatImageButton previous, @NonNull VideoSeekBar progress,
      @NonNull AppCompatImageButton rew, @NonNull TextView seekToTimer,
      @NonNull AppCompatImageButton settings, @NonNull TextView speed,
      @NonNull AppCompatImageButton subtitles, @NonNull TextView title, @NonNull TextView year) {
    this.rootView = rootView;
    this.age = age;
    this.catalog = catalog;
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
    this.next = next;
    this.playPause = playPause;
    this.position = position;
    this.previous = previous;
    this.progress = progress;
    this.rew = rew;
    this.seekToTimer = seekToTimer;
    this.settings = settings;
    this.speed = speed;
    this.subtitles = subtitles;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from and are ignored until the caller adds the view to a container.
   */
  @NonNull
  public static FragmentEpisodePlaybackControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodePlaybackControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater.inflate returns the parent
    // rather than the layout root, and bind needs the root. A non-null parent still supplies the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_episode_playback_controller, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree inflated elsewhere as well. rootView must be a LinearLayout, or the cast
   * in the constructor call throws ClassCastException, though only after all 24 lookups have
   * passed.
   */
  @NonNull
  public static FragmentEpisodePlaybackControllerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call, with id
    // still holding the ID just tried; that is the only path to the throw below.
    missingId: {
      // Many IDs come from R classes of other packages rather than com.belvofen.webtv.client.R.
      // Each lookup succeeds only if that constant has the same value as the ID this layout's view
      // actually carries.
      id = ott.i5.mw.client.tv.launcher.R.id.age;
      // findChildViewById is generic, so the view found is cast to ImageViewCompat on assignment;
      // a view with this ID but of another class throws ClassCastException here instead of
      // yielding null.
      ImageViewCompat age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.catalog;
      // The search covers rootView's children and their descendants, not rootView itself, so a
      // root carrying this ID does not satisfy the lookup; a root that is not a ViewGroup fails
      // every lookup.
      AppCompatImageButton catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      // clock is resolved through this app's own R class, unlike age and catalog above.
      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.ffwd;
      AppCompatImageButton ffwd = ViewBindings.findChildViewById(rootView, id);
      if (ffwd == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.floatingContainer;
      SeekBarFloatingViewContainer floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.genre;
      TextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.header;
      MultiStateView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.isFavorite;
      AppCompatImageButton isFavorite = ViewBindings.findChildViewById(rootView, id);
      if (isFavorite == null) {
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

      // The order of these blocks fixes which ID is reported: if both position and year are
      // absent, the message names position, because its block runs first.
      id = com.google.android.material.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.previous;
      AppCompatImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      VideoSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.rew;
      AppCompatImageButton rew = ViewBindings.findChildViewById(rootView, id);
      if (rew == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.seekToTimer;
      TextView seekToTimer = ViewBindings.findChildViewById(rootView, id);
      if (seekToTimer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.settings;
      AppCompatImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.subtitles;
      AppCompatImageButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Many share a declared type such as
      // AppCompatImageButton or TextView, so two swapped neighbours would still compile but bind
      // the wrong views to fields.
      return new FragmentEpisodePlaybackControllerBinding((LinearLayout) rootView, age, catalog,
          clock, dates, description, duration, ffwd, floatingContainer, footer, genre, header,
          isFavorite, next, playPause, position, previous, progress, rew, seekToTimer, settings,
          speed, subtitles, title, year);
    }
    // getResourceName returns a name of the form package:type/entry, so a missing clock yields one
    // ending in id/clock. An id unknown to these Resources makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced; callers catching it
    // see the missing view's full resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
