/*
 * Collects the views of the programguide_fragment layout into one object. These include the grid,
 * the timeline row and its anchors, the date text, the progress bar, the error text and the
 * content animator, plus three nested bindings. bind walks the ids in a fixed order. Where a found
 * child is handed to another binding class, that class's binding is stored in place of the raw
 * view. The first id that cannot be found ends the walk with a NullPointerException naming it.
 * programguideConstraintRoot and the private root both end up as the same view.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.future.ui.veiw.epg.ProgramGuideGridView;
import com.belvofen.webtv.client.future.ui.veiw.epg.timeline.ProgramGuideTimelineRow;

@SuppressWarnings("UnusedDeclaration")
public final class ProgramguideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View focusCatcher;

  /**
   * Nested binding built from the child with id guide, so that child's own views are reached
   * through this field rather than looked up again.
   */
  @NonNull
  public final ViewFutureEpgGuideBinding guide;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final Space leftChannelGuideline;

  @NonNull
  public final FrameLayout posterContainer;

  @NonNull
  public final View posterContainerAnchor;

  /**
   * The same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout programguideConstraintRoot;

  @NonNull
  public final ViewAnimator programguideContentAnimator;

  /**
   * Binding built from the child with id programguide_current_date; the raw view is not kept.
   */
  @NonNull
  public final ProgramguideItemTimeBinding programguideCurrentDate;

  /**
   * Binding built from the child with id programguide_current_time_indicator; as with the date,
   * only the binding is kept.
   */
  @NonNull
  public final ProgramguideItemTimeIndicatorBinding programguideCurrentTimeIndicator;

  @NonNull
  public final TextView programguideErrorMessage;

  @NonNull
  public final ProgramGuideGridView programguideGrid;

  @NonNull
  public final ProgramGuideTimelineRow programguideTimeRow;

  @NonNull
  public final View programguideTimeRowAnchor;

  @NonNull
  public final Space programguideTimelineRowNegativeMargin;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SubpixelTextView selectedDate;

  /**
   * Private, so instances come only from bind, after all sixteen child lookups have succeeded.
   */
  private ProgramguideFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View focusCatcher, @NonNull ViewFutureEpgGuideBinding guide,
      @NonNull FrameLayout infoContainer, @NonNull Space leftChannelGuideline,
      @NonNull FrameLayout posterContainer, @NonNull View posterContainerAnchor,
      @NonNull ConstraintLayout programguideConstraintRoot,
      @NonNull ViewAnimator programguideContentAnimator,
      @NonNull ProgramguideItemTimeBinding programguideCurrentDate,
      @NonNull ProgramguideItemTimeIndicatorBinding programguideCurrentTimeIndicator,
      @NonNull TextView programguideErrorMessage, @NonNull ProgramGuideGridView programguideGrid,
      @NonNull ProgramGuideTimelineRow programguideTimeRow, @NonNull View programguideTimeRowAnchor,
      @NonNull Space programguideTimelineRowNegativeMargin, @NonNull ProgressBar progress,
      @NonNull SubpixelTextView selectedDate) {
    this.rootView = rootView;
    this.focusCatcher = focusCatcher;
    this.guide = guide;
    this.infoContainer = infoContainer;
    this.leftChannelGuideline = leftChannelGuideline;
    this.posterContainer = posterContainer;
    this.posterContainerAnchor = posterContainerAnchor;
    this.programguideConstraintRoot = programguideConstraintRoot;
    this.programguideContentAnimator = programguideContentAnimator;
    this.programguideCurrentDate = programguideCurrentDate;
    this.programguideCurrentTimeIndicator = programguideCurrentTimeIndicator;
    this.programguideErrorMessage = programguideErrorMessage;
    this.programguideGrid = programguideGrid;
    this.programguideTimeRow = programguideTimeRow;
    this.programguideTimeRowAnchor = programguideTimeRowAnchor;
    this.programguideTimelineRowNegativeMargin = programguideTimelineRowNegativeMargin;
    this.progress = progress;
    this.selectedDate = selectedDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramguideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramguideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated ConstraintLayout root, not the parent, is
    // passed to bind; attachToParent true requires a non-null parent because addView is called on
    // it.
    View root = inflater.inflate(R.layout.programguide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before the lookup, so the failure path after the labeled block
   * can name the missing view. Three of the lookups, guide, programguide_current_date and
   * programguide_current_time_indicator, are followed by a nested bind call on the found view.
   */
  @NonNull
  public static ProgramguideFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.focus_catcher;
      View focusCatcher = ViewBindings.findChildViewById(rootView, id);
      if (focusCatcher == null) {
        break missingId;
      }

      id = R.id.guide;
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }
      // Runs before the remaining ids are checked, so anything this nested bind throws leaves bind
      // here, and later missing views are not reported.
      ViewFutureEpgGuideBinding binding_guide = ViewFutureEpgGuideBinding.bind(guide);

      id = R.id.infoContainer;
      FrameLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.left_channel_guideline;
      Space leftChannelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftChannelGuideline == null) {
        break missingId;
      }

      id = R.id.posterContainer;
      FrameLayout posterContainer = ViewBindings.findChildViewById(rootView, id);
      if (posterContainer == null) {
        break missingId;
      }

      id = R.id.posterContainerAnchor;
      View posterContainerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (posterContainerAnchor == null) {
        break missingId;
      }

      // Cast partway through the sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException here, even if later children are also absent. The root is taken
      // directly because findChildViewById searches only below the root.
      ConstraintLayout programguideConstraintRoot = (ConstraintLayout) rootView;

      id = R.id.programguide_content_animator;
      ViewAnimator programguideContentAnimator = ViewBindings.findChildViewById(rootView, id);
      if (programguideContentAnimator == null) {
        break missingId;
      }

      id = R.id.programguide_current_date;
      View programguideCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (programguideCurrentDate == null) {
        break missingId;
      }
      // Like the guide, this nested bind runs as soon as its view is found, before the time
      // indicator and later ids are checked.
      ProgramguideItemTimeBinding binding_programguideCurrentDate = ProgramguideItemTimeBinding.bind(programguideCurrentDate);

      id = R.id.programguide_current_time_indicator;
      View programguideCurrentTimeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (programguideCurrentTimeIndicator == null) {
        break missingId;
      }
      ProgramguideItemTimeIndicatorBinding binding_programguideCurrentTimeIndicator = ProgramguideItemTimeIndicatorBinding.bind(programguideCurrentTimeIndicator);

      id = R.id.programguide_error_message;
      TextView programguideErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (programguideErrorMessage == null) {
        break missingId;
      }

      id = R.id.programguide_grid;
      ProgramGuideGridView programguideGrid = ViewBindings.findChildViewById(rootView, id);
      if (programguideGrid == null) {
        break missingId;
      }

      id = R.id.programguide_time_row;
      ProgramGuideTimelineRow programguideTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (programguideTimeRow == null) {
        break missingId;
      }

      id = R.id.programguide_time_row_anchor;
      View programguideTimeRowAnchor = ViewBindings.findChildViewById(rootView, id);
      if (programguideTimeRowAnchor == null) {
        break missingId;
      }

      id = R.id.programguide_timeline_row_negative_margin;
      Space programguideTimelineRowNegativeMargin = ViewBindings.findChildViewById(rootView, id);
      if (programguideTimelineRowNegativeMargin == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectedDate;
      SubpixelTextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null. The nested bindings, not their
      // raw views, are passed, in the constructor's parameter order.
      return new ProgramguideFragmentBinding((ConstraintLayout) rootView, focusCatcher, binding_guide,
          infoContainer, leftChannelGuideline, posterContainer, posterContainerAnchor,
          programguideConstraintRoot, programguideContentAnimator, binding_programguideCurrentDate,
          binding_programguideCurrentTimeIndicator, programguideErrorMessage, programguideGrid,
          programguideTimeRow, programguideTimeRowAnchor, programguideTimelineRowNegativeMargin,
          progress, selectedDate);
    }
    // Only the first missing id is named, because the labeled block is left as soon as one lookup
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
