/*
 * Gives typed, final access to the views of the fragment_tv_channel_info layout: a
 * ConstraintLayout holding TextViews, a ProgressBar, an image and a set of MaterialButtons. The
 * inflate overloads load the layout and pass its top view to bind. bind looks up each of nineteen
 * required children by id in a fixed order and builds the instance through the private
 * constructor. If any child is absent, bind throws a NullPointerException carrying that child's
 * resource name, so a returned binding never holds a null field. The root field and getRoot give
 * the same top view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.google.android.material.button.MaterialButton;

public final class FragmentTvChannelInfoBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot returns it, and it is the same object as the public
   * root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clock;

  @NonNull
  public final TextView currentProgramDescription;

  @NonNull
  public final TextView currentProgramName;

  @NonNull
  public final ProgressBar currentProgramProgress;

  @NonNull
  public final TextView currentProgramTime;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final MaterialButton favorite;

  /**
   * Typed as plain View, as is header, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View footer;

  @NonNull
  public final TextView genre;

  @NonNull
  public final View header;

  @NonNull
  public final MaterialButton info;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final MaterialButton nextPrevChannel;

  @NonNull
  public final MaterialButton openEpg;

  @NonNull
  public final MaterialButton openList;

  @NonNull
  public final MaterialButton restart;

  /**
   * Same reference as rootView, set from the cast inside bind, so holders of the binding can reach
   * the ConstraintLayout directly.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton subtitles;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton togglePlay;

  private FragmentTvChannelInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clock,
      @NonNull TextView currentProgramDescription, @NonNull TextView currentProgramName,
      @NonNull ProgressBar currentProgramProgress, @NonNull TextView currentProgramTime,
      @NonNull LinearLayout dates, @NonNull MaterialButton favorite, @NonNull View footer,
      @NonNull TextView genre, @NonNull View header, @NonNull MaterialButton info,
      @NonNull ImageViewCompat logo, @NonNull MaterialButton nextPrevChannel,
      @NonNull MaterialButton openEpg, @NonNull MaterialButton openList,
      @NonNull MaterialButton restart, @NonNull ConstraintLayout root,
      @NonNull MaterialButton subtitles, @NonNull TextView title,
      @NonNull MaterialButton togglePlay) {
    this.rootView = rootView;
    this.clock = clock;
    this.currentProgramDescription = currentProgramDescription;
    this.currentProgramName = currentProgramName;
    this.currentProgramProgress = currentProgramProgress;
    this.currentProgramTime = currentProgramTime;
    this.dates = dates;
    this.favorite = favorite;
    this.footer = footer;
    this.genre = genre;
    this.header = header;
    this.info = info;
    this.logo = logo;
    this.nextPrevChannel = nextPrevChannel;
    this.openEpg = openEpg;
    this.openList = openList;
    this.restart = restart;
    this.root = root;
    this.subtitles = subtitles;
    this.title = title;
    this.togglePlay = togglePlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the top view's layout_ attributes have no
    // parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the top view layout params suited to
    // parent while leaving the attaching to the branch below.
    View root = inflater.inflate(R.layout.fragment_tv_channel_info, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvChannelInfoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup writes its id into id first, so breaking out of this labeled block leaves id at
    // the first missing view in lookup order; if clock and title are both absent, only clock is
    // reported.
    missingId: {
      id = R.id.clock;
      // Assigning the generic result casts it to TextView, so a view that has this id but a
      // different class throws ClassCastException instead of failing the null check.
      TextView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentProgramDescription;
      TextView currentProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramDescription == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentProgramName;
      TextView currentProgramName = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentProgramProgress;
      ProgressBar currentProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramProgress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.currentProgramTime;
      TextView currentProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (currentProgramTime == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.favorite;
      MaterialButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.genre;
      TextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = androidx.media.R.id.info;
      MaterialButton info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nextPrevChannel;
      MaterialButton nextPrevChannel = ViewBindings.findChildViewById(rootView, id);
      if (nextPrevChannel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.openEpg;
      MaterialButton openEpg = ViewBindings.findChildViewById(rootView, id);
      if (openEpg == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.openList;
      MaterialButton openList = ViewBindings.findChildViewById(rootView, id);
      if (openList == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.restart;
      MaterialButton restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      // The cast sits between the restart and subtitles lookups. If the top view is not a
      // ConstraintLayout, ClassCastException is thrown here, even when subtitles, title or
      // togglePlay are also missing, and those are then never reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.subtitles;
      MaterialButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.togglePlay;
      MaterialButton togglePlay = ViewBindings.findChildViewById(rootView, id);
      if (togglePlay == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the top view is passed twice, as
      // rootView and as root, so both fields hold one object.
      return new FragmentTvChannelInfoBinding((ConstraintLayout) rootView, clock,
          currentProgramDescription, currentProgramName, currentProgramProgress, currentProgramTime,
          dates, favorite, footer, genre, header, info, logo, nextPrevChannel, openEpg, openList,
          restart, root, subtitles, title, togglePlay);
    }
    // Runs only after a break; getResourceName maps the id still held in id to its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
