/*
 * Exposes the controls of the movie playback settings dialog: two text entries (aspect ratio and
 * video quality), four checkable aspect-ratio choices and a ViewFlipper, all under a LinearLayout
 * root. inflate builds the layout and passes its root to bind, which resolves each control by ID
 * in a fixed order and constructs the binding only when all are present. A missing control stops
 * binding with a NullPointerException naming the first absent ID, so a partially filled binding is
 * never returned. Callers then read or change the controls through the public final fields.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.CheckedTextViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class DialogMoviePlaybackSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCompat aspectRatio;

  @NonNull
  public final CheckedTextViewCompat aspectRatio169;

  @NonNull
  public final CheckedTextViewCompat aspectRatio43;

  @NonNull
  public final CheckedTextViewCompat aspectRatioAuto;

  @NonNull
  public final CheckedTextViewCompat aspectRatioDefault;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final TextViewCompat videoQuality;

  /**
   * Private, so bind is the only way to create an instance and every field is known to be
   * non-null.
   */
  private DialogMoviePlaybackSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCompat aspectRatio, @NonNull CheckedTextViewCompat aspectRatio169,
      @NonNull CheckedTextViewCompat aspectRatio43, @NonNull CheckedTextViewCompat aspectRatioAuto,
      @NonNull CheckedTextViewCompat aspectRatioDefault, @NonNull ViewFlipper flipper,
      @NonNull TextViewCompat videoQuality) {
    this.rootView = rootView;
    this.aspectRatio = aspectRatio;
    this.aspectRatio169 = aspectRatio169;
    this.aspectRatio43 = aspectRatio43;
    this.aspectRatioAuto = aspectRatioAuto;
    this.aspectRatioDefault = aspectRatioDefault;
    this.flipper = flipper;
    this.videoQuality = videoQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoviePlaybackSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoviePlaybackSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent for layout parameters but not attached; attaching
    // happens only on request. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_movie_playback_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoviePlaybackSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // IDs are read from ott.i5.mw.client.tv.launcher.R; a control is found only if the inflated
      // layout uses the same ID value.
      id = ott.i5.mw.client.tv.launcher.R.id.aspect_ratio;
      TextViewCompat aspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspect_ratio_16_9;
      // The declared type comes from the local variable, so a view found under this ID that is not
      // a CheckedTextViewCompat fails with ClassCastException instead of taking the missing-view
      // path.
      CheckedTextViewCompat aspectRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio169 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspect_ratio_4_3;
      CheckedTextViewCompat aspectRatio43 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio43 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspect_ratio_auto;
      CheckedTextViewCompat aspectRatioAuto = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioAuto == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspect_ratio_default;
      CheckedTextViewCompat aspectRatioDefault = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioDefault == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.video_quality;
      TextViewCompat videoQuality = ViewBindings.findChildViewById(rootView, id);
      if (videoQuality == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeeded; the root cast requires a LinearLayout root.
      return new DialogMoviePlaybackSettingsBinding((LinearLayout) rootView, aspectRatio,
          aspectRatio169, aspectRatio43, aspectRatioAuto, aspectRatioDefault, flipper,
          videoQuality);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // control that was absent, for example aspect_ratio_4_3 when the two earlier lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
