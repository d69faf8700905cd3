/*
 * Holds typed references to the views inside the presenter_video_title_description layout: a
 * ConstraintLayout root, a LinearLayout named cast, a RecyclerView named tags, an ImageViewCompat
 * named mpaaRating, and SubpixelTextViews for the title, description, year, duration and the
 * director, producer and studio lines with their titles. Both inflate overloads end in bind. bind
 * looks up each required child by id in a fixed order. At the first id it cannot find, it throws
 * with that id's resource name; if every lookup succeeds, it builds the object through the private
 * constructor. Afterwards every field points into the one tree returned by getRoot, and no lookup
 * is repeated.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

/**
 * Callers may read only some of these fields, and this suppresses unused-declaration warnings for
 * the rest.
 */
@SuppressWarnings("UnusedDeclaration")
public final class PresenterVideoTitleDescriptionBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cast;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final SubpixelTextView director;

  @NonNull
  public final SubpixelTextView directorTitle;

  @NonNull
  public final SubpixelTextView duration;

  @NonNull
  public final ImageViewCompat mpaaRating;

  @NonNull
  public final SubpixelTextView producer;

  @NonNull
  public final SubpixelTextView producerTitle;

  @NonNull
  public final SubpixelTextView studio;

  @NonNull
  public final SubpixelTextView studioTitle;

  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final SubpixelTextView title;

  @NonNull
  public final SubpixelTextView year;

  /**
   * Private, so bind is the only way to obtain an instance, and no instance exists unless every
   * child lookup succeeded first.
   */
  private PresenterVideoTitleDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cast, @NonNull SubpixelTextView description,
      @NonNull SubpixelTextView director, @NonNull SubpixelTextView directorTitle,
      @NonNull SubpixelTextView duration, @NonNull ImageViewCompat mpaaRating,
      @NonNull SubpixelTextView producer, @NonNull SubpixelTextView producerTitle,
      @NonNull SubpixelTextView studio, @NonNull SubpixelTextView studioTitle,
      @NonNull RecyclerView tags, @NonNull SubpixelTextView title,
      @NonNull SubpixelTextView year) {
    this.rootView = rootView;
    this.cast = cast;
    this.description = description;
    this.director = director;
    this.directorTitle = directorTitle;
    this.duration = duration;
    this.mpaaRating = mpaaRating;
    this.producer = producer;
    this.producerTitle = producerTitle;
    this.studio = studio;
    this.studioTitle = studioTitle;
    this.tags = tags;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterVideoTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no LayoutParams generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterVideoTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, so LayoutInflater returns this layout's own root,
    // which bind expects, rather than the parent; a non-null parent still supplies LayoutParams.
    // Attaching is a separate addView call, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.presenter_video_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, the id is stored in id, so a break leaves id naming the view that was
   * absent. For example, if cast is found but description is not, id holds R.id.description when
   * the block is left, and the message ends with that resource's name.
   * ViewBindings.findChildViewById searches the root's children and their descendants, not the
   * root itself.
   */
  @NonNull
  public static PresenterVideoTitleDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cast;
      LinearLayout cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }

      id = R.id.description;
      SubpixelTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.director;
      SubpixelTextView director = ViewBindings.findChildViewById(rootView, id);
      if (director == null) {
        break missingId;
      }

      id = R.id.directorTitle;
      SubpixelTextView directorTitle = ViewBindings.findChildViewById(rootView, id);
      if (directorTitle == null) {
        break missingId;
      }

      id = R.id.duration;
      SubpixelTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.mpaaRating;
      ImageViewCompat mpaaRating = ViewBindings.findChildViewById(rootView, id);
      if (mpaaRating == null) {
        break missingId;
      }

      id = R.id.producer;
      SubpixelTextView producer = ViewBindings.findChildViewById(rootView, id);
      if (producer == null) {
        break missingId;
      }

      id = R.id.producerTitle;
      SubpixelTextView producerTitle = ViewBindings.findChildViewById(rootView, id);
      if (producerTitle == null) {
        break missingId;
      }

      id = R.id.studio;
      SubpixelTextView studio = ViewBindings.findChildViewById(rootView, id);
      if (studio == null) {
        break missingId;
      }

      id = R.id.studioTitle;
      SubpixelTextView studioTitle = ViewBindings.findChildViewById(rootView, id);
      if (studioTitle == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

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

      // Reached only when all thirteen lookups returned non-null; the root cast happens here,
      // after the children have been checked.
      return new PresenterVideoTitleDescriptionBinding((ConstraintLayout) rootView, cast,
          description, director, directorTitle, duration, mpaaRating, producer, producerTitle,
          studio, studioTitle, tags, title, year);
    }
    // Reached only through a break, so id is the first missing view in lookup order; the failure
    // surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
