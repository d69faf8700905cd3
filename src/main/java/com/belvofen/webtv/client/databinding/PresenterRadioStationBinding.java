/*
 * Wraps the presenter_radio_station layout so callers reach its views through typed fields instead
 * of repeated id lookups. Callers either inflate the layout, which hands the new root to bind, or
 * call bind on a view they already inflated. bind resolves every child id once and builds a holder
 * whose fields are all final. A missing child stops construction with an exception naming the
 * absent id, so a returned binding always has every field set.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.modern.view.GlowLayout;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;

public final class PresenterRadioStationBinding implements ViewBinding {
  @NonNull
  private final GlowLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageViewCompat icon;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  /**
   * Not a child lookup: bind fills it with the root view itself, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final GlowLayout radioStationPresenter;

  @NonNull
  public final TextViewCompat timeShift;

  private PresenterRadioStationBinding(@NonNull GlowLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull ImageViewCompat icon, @NonNull AppCompatImageView lock, @NonNull TextView name,
      @NonNull TextView number, @NonNull GlowLayout radioStationPresenter,
      @NonNull TextViewCompat timeShift) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.icon = icon;
    this.lock = lock;
    this.name = name;
    this.number = number;
    this.radioStationPresenter = radioStationPresenter;
    this.timeShift = timeShift;
  }

  @Override
  @NonNull
  public GlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterRadioStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterRadioStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.presenter_radio_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterRadioStationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // holding the first id that was not found. The lookups run in field order, so with both lock
    // and name absent the error names lock.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root must itself be a GlowLayout; any other root type fails this cast with
      // ClassCastException rather than with the missing-id error.
      GlowLayout radioStationPresenter = (GlowLayout) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.timeShift;
      TextViewCompat timeShift = ViewBindings.findChildViewById(rootView, id);
      if (timeShift == null) {
        break missingId;
      }

      return new PresenterRadioStationBinding((GlowLayout) rootView, bottomBar, icon, lock, name,
          number, radioStationPresenter, timeShift);
    }
    // Reached only through a break; it turns the failing numeric id into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
