/*
 * Wraps the season layout in an object of final view fields: a ConstraintLayout root with a
 * background view, a lock icon, a poster, a poster CardView, and title and year text in
 * SubpixelTextView. The inflate overloads build the tree and hand its root to bind, which may also
 * be given a view inflated elsewhere. bind finds each child by id, so every call either yields a
 * binding with every field filled or throws.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterTvShowSeasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final AppCompatImageView lock;

  @NonNull
  public final ImageViewCompat poster;

  @NonNull
  public final CardView posterCard;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout presenterTvShowSeason;

  @NonNull
  public final SubpixelTextView title;

  @NonNull
  public final SubpixelTextView year;

  /**
   * Private, so only bind constructs a binding, and only after every lookup has succeeded.
   */
  private PresenterTvShowSeasonBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull AppCompatImageView lock, @NonNull ImageViewCompat poster,
      @NonNull CardView posterCard, @NonNull ConstraintLayout presenterTvShowSeason,
      @NonNull SubpixelTextView title, @NonNull SubpixelTextView year) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.lock = lock;
    this.poster = poster;
    this.posterCard = posterCard;
    this.presenterTvShowSeason = presenterTvShowSeason;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterTvShowSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterTvShowSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_tv_show_season, parent, false);
    if (attachToParent) {
      // Attaching here by hand, after inflating with attachToRoot false, keeps root as the season
      // view itself. If attachToParent is true and parent is null, this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterTvShowSeasonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Children are checked in the order bgView, lock, poster, posterCard, title, year. The first
    // absent one stops the search, so only that one is named even if several are missing.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.lock;
      AppCompatImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageViewCompat poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.posterCard;
      CardView posterCard = ViewBindings.findChildViewById(rootView, id);
      if (posterCard == null) {
        break missingId;
      }

      // The root itself is not looked up but cast directly. A root that is not a ConstraintLayout
      // throws ClassCastException once the four earlier lookups have passed.
      ConstraintLayout presenterTvShowSeason = (ConstraintLayout) rootView;

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year;
      SubpixelTextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      return new PresenterTvShowSeasonBinding((ConstraintLayout) rootView, bgView, lock, poster,
          posterCard, presenterTvShowSeason, title, year);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
