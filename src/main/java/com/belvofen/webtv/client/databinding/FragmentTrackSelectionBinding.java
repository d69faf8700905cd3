/*
 * Binds the track selection layout: a ConstraintLayout root holding a title, audio and subtitle
 * language views, a divider, a renderers container and a RecyclerView of track groups. Callers
 * either use inflate or pass an existing root to bind. Both paths end in bind, which finds each
 * child by id in a fixed order and fails on the first one that is missing.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class FragmentTrackSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewCompat audioLanguage;

  /**
   * Typed as a plain View, so a widget of any class under the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout renderers;

  @NonNull
  public final TextViewCompat subtitlesLanguage;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView trackGroups;

  /**
   * Only bind calls this, after every view passed in has been found non-null.
   */
  private FragmentTrackSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewCompat audioLanguage, @NonNull View divider,
      @NonNull LinearLayout renderers, @NonNull TextViewCompat subtitlesLanguage,
      @NonNull TextView title, @NonNull RecyclerView trackGroups) {
    this.rootView = rootView;
    this.audioLanguage = audioLanguage;
    this.divider = divider;
    this.renderers = renderers;
    this.subtitlesLanguage = subtitlesLanguage;
    this.title = title;
    this.trackGroups = trackGroups;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the addView below; a true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_track_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so on a break id holds the first view not found. For
    // example, if audioLanguage and divider exist but renderers does not, the message names the
    // renderers id and the later lookups never run.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.audioLanguage;
      TextViewCompat audioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (audioLanguage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.renderers;
      LinearLayout renderers = ViewBindings.findChildViewById(rootView, id);
      if (renderers == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.subtitlesLanguage;
      TextViewCompat subtitlesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesLanguage == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.trackGroups;
      RecyclerView trackGroups = ViewBindings.findChildViewById(rootView, id);
      if (trackGroups == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ConstraintLayout, so a root of another type
      // passes every lookup and then fails here with a ClassCastException.
      return new FragmentTrackSelectionBinding((ConstraintLayout) rootView, audioLanguage, divider,
          renderers, subtitlesLanguage, title, trackGroups);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
