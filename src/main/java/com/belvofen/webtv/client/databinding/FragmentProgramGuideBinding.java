/*
 * Binds the program guide layout, a ConstraintLayout root holding channel, date and program lists
 * with their scroll arrows, loading bars, error and empty labels, clocks and program detail text,
 * to typed public fields. inflate builds the view tree from the layout resource, optionally adds
 * it to a parent, then hands it to bind. bind looks up twenty-one child views one by one and
 * constructs the binding only when every lookup succeeds. The first lookup that comes back null
 * ends the chain and becomes a NullPointerException naming that view's resource id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentProgramGuideBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout because bind casts the inflated root to that type; getRoot returns
     * it with the same type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubpixelTextView catchupTitle;

    @NonNull
    public final RecyclerView channelsList;

    @NonNull
    public final ImageViewCompat channelsListArrowDown;

    @NonNull
    public final ImageViewCompat channelsListArrowUp;

    @NonNull
    public final TextView channelsListError;

    @NonNull
    public final ContentLoadingProgressBar channelsListLoadingProgressBar;

    @NonNull
    public final TextClock date;

    /**
     * Looked up with the id from the app's own R class, unlike most views here, which use the
     * launcher R class.
     */
    @NonNull
    public final LinearLayout dates;

    @NonNull
    public final RecyclerView datesList;

    /**
     * This arrow and datesListArrowRight also take their ids from the app's R class.
     */
    @NonNull
    public final ImageViewCompat datesListArrowLeft;

    @NonNull
    public final ImageViewCompat datesListArrowRight;

    /**
     * Bound through the id that androidx.leanback.preference.R defines, so the lookup works only
     * while that integer equals the id on this view in the layout.
     */
    @NonNull
    public final SubpixelTextView description;

    @NonNull
    public final SubpixelTextView name;

    @NonNull
    public final TextView programEmpty;

    @NonNull
    public final RecyclerView programList;

    @NonNull
    public final ImageViewCompat programListArrowDown;

    @NonNull
    public final TextView programLoadingError;

    @NonNull
    public final ContentLoadingProgressBar programLoadingProgress;

    /**
     * A plain ProgressBar, unlike the two loading bars, which are ContentLoadingProgressBar; the
     * layout view under this id must have a compatible class or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ProgressBar programProgress;

    @NonNull
    public final SubpixelTextView programTime;

    /**
     * Bound through the id defined in androidx.media.R, with the same integer-equality requirement
     * as description.
     */
    @NonNull
    public final TextClock time;

    /**
     * Parameters run in the same order as the lookups in bind and are passed positionally; several
     * share a type, such as three RecyclerViews and five ImageViewCompat arrows, so swapping two
     * of them would still compile but bind views to the wrong fields.
     */
    private FragmentProgramGuideBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull SubpixelTextView catchupTitle,
                                        @NonNull RecyclerView channelsList,
                                        @NonNull ImageViewCompat channelsListArrowDown,
                                        @NonNull ImageViewCompat channelsListArrowUp,
                                        @NonNull TextView channelsListError,
                                        @NonNull ContentLoadingProgressBar channelsListLoadingProgressBar,
                                        @NonNull TextClock date,
                                        @NonNull LinearLayout dates,
                                        @NonNull RecyclerView datesList,
                                        @NonNull ImageViewCompat datesListArrowLeft,
                                        @NonNull ImageViewCompat datesListArrowRight,
                                        @NonNull SubpixelTextView description,
                                        @NonNull SubpixelTextView name,
                                        @NonNull TextView programEmpty,
                                        @NonNull RecyclerView programList,
                                        @NonNull ImageViewCompat programListArrowDown,
                                        @NonNull TextView programLoadingError,
                                        @NonNull ContentLoadingProgressBar programLoadingProgress,
                                        @NonNull ProgressBar programProgress,
                                        @NonNull SubpixelTextView programTime,
                                        @NonNull TextClock time) {
        this.rootView = rootView;
        this.catchupTitle = catchupTitle;
        this.channelsList = channelsList;
        this.channelsListArrowDown = channelsListArrowDown;
        this.channelsListArrowUp = channelsListArrowUp;
        this.channelsListError = channelsListError;
        this.channelsListLoadingProgressBar = channelsListLoadingProgressBar;
        this.date = date;
        this.dates = dates;
        this.datesList = datesList;
        this.datesListArrowLeft = datesListArrowLeft;
        this.datesListArrowRight = datesListArrowRight;
        this.description = description;
        this.name = name;
        this.programEmpty = programEmpty;
        this.programList = programList;
        this.programListArrowDown = programListArrowDown;
        this.programLoadingError = programLoadingError;
        this.programLoadingProgress = programLoadingProgress;
        this.programProgress = programProgress;
        this.programTime = programTime;
        this.time = time;
    }

    @NonNull
    public static FragmentProgramGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root takes no layout params from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProgramGuideBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the returned view is the layout's own ConstraintLayout root; the
        // optional addView on the next line attaches it afterwards.
        View root = inflater.inflate(R.layout.fragment_program_guide, parent, false);
        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static FragmentProgramGuideBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after the labeled block exits it holds the id of the view
        // that was not found.
        int id;
        // The labeled block lets one break replace a separate error branch for each of the
        // twenty-one nested checks.
        missingId:
        {
            // findChildViewById scans rootView's children and their descendants, not rootView
            // itself, returning null if no view carries the id.
            id = ott.i5.mw.client.tv.launcher.R.id.catchupTitle;
            SubpixelTextView catchupTitle = ViewBindings.findChildViewById(rootView, id);
            if (catchupTitle != null) {
                id = ott.i5.mw.client.tv.launcher.R.id.channelsList;
                RecyclerView channelsList = ViewBindings.findChildViewById(rootView, id);
                if (channelsList != null) {
                    id = ott.i5.mw.client.tv.launcher.R.id.channelsListArrowDown;
                    ImageViewCompat channelsListArrowDown = ViewBindings.findChildViewById(rootView, id);
                    if (channelsListArrowDown != null) {
                        id = ott.i5.mw.client.tv.launcher.R.id.channelsListArrowUp;
                        ImageViewCompat channelsListArrowUp = ViewBindings.findChildViewById(rootView, id);
                        if (channelsListArrowUp != null) {
                            id = ott.i5.mw.client.tv.launcher.R.id.channelsListError;
                            TextView channelsListError = ViewBindings.findChildViewById(rootView, id);
                            if (channelsListError != null) {
                                id = ott.i5.mw.client.tv.launcher.R.id.channelsListLoadingProgressBar;
                                ContentLoadingProgressBar channelsListLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
                                if (channelsListLoadingProgressBar != null) {
                                    id = ott.i5.mw.client.tv.launcher.R.id.date;
                                    TextClock date = ViewBindings.findChildViewById(rootView, id);
                                    if (date != null) {
                                        // From here through datesListArrowRight the ids switch to
                                        // the app's R class, the same class that supplies the
                                        // layout resource.
                                        id = R.id.dates;
                                        LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
                                        if (dates != null) {
                                            id = ott.i5.mw.client.tv.launcher.R.id.datesList;
                                            RecyclerView datesList = ViewBindings.findChildViewById(rootView, id);
                                            if (datesList != null) {
                                                id = R.id.datesListArrowLeft;
                                                ImageViewCompat datesListArrowLeft = ViewBindings.findChildViewById(rootView, id);
                                                if (datesListArrowLeft != null) {
                                                    id = R.id.datesListArrowRight;
                                                    ImageViewCompat datesListArrowRight = ViewBindings.findChildViewById(rootView, id);
                                                    if (datesListArrowRight != null) {
                                                        // The id for description comes from the leanback
                                                        // preference library, a third R class in this chain.
                                                        id = androidx.leanback.preference.R.id.description;
                                                        SubpixelTextView description = ViewBindings.findChildViewById(rootView, id);
                                                        if (description != null) {
                                                            id = ott.i5.mw.client.tv.launcher.R.id.name;
                                                            SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
                                                            if (name != null) {
                                                                id = ott.i5.mw.client.tv.launcher.R.id.programEmpty;
                                                                TextView programEmpty = ViewBindings.findChildViewById(rootView, id);
                                                                if (programEmpty != null) {
                                                                    id = ott.i5.mw.client.tv.launcher.R.id.programList;
                                                                    RecyclerView programList = ViewBindings.findChildViewById(rootView, id);
                                                                    if (programList != null) {
                                                                        id = ott.i5.mw.client.tv.launcher.R.id.programListArrowDown;
                                                                        ImageViewCompat programListArrowDown = ViewBindings.findChildViewById(rootView, id);
                                                                        if (programListArrowDown != null) {
                                                                            id = ott.i5.mw.client.tv.launcher.R.id.programLoadingError;
                                                                            TextView programLoadingError = ViewBindings.findChildViewById(rootView, id);
                                                                            if (programLoadingError != null) {
                                                                                id = ott.i5.mw.client.tv.launcher.R.id.programLoadingProgress;
                                                                                ContentLoadingProgressBar programLoadingProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                if (programLoadingProgress != null) {
                                                                                    id = ott.i5.mw.client.tv.launcher.R.id.programProgress;
                                                                                    ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (programProgress != null) {
                                                                                        id = ott.i5.mw.client.tv.launcher.R.id.programTime;
                                                                                        SubpixelTextView programTime = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (programTime != null) {
                                                                                            // The last id comes from androidx.media.R; if any of
                                                                                            // these ids from other R classes differed from the
                                                                                            // layout's, that lookup would return null and bind
                                                                                            // would throw.
                                                                                            id = androidx.media.R.id.time;
                                                                                            TextClock time = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (time != null) {
                                                                                                // Reached only when all twenty-one views were found;
                                                                                                // the cast assumes the inflated root is a
                                                                                                // ConstraintLayout and throws ClassCastException
                                                                                                // otherwise.
                                                                                                return new FragmentProgramGuideBinding((ConstraintLayout) rootView, catchupTitle, channelsList, channelsListArrowDown, channelsListArrowUp, channelsListError, channelsListLoadingProgressBar, date, dates, datesList, datesListArrowLeft, datesListArrowRight, description, name, programEmpty, programList, programListArrowDown, programLoadingError, programLoadingProgress, programProgress, programTime, time);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any check above failed; for example, if everything through datesList is
            // found but datesListArrowLeft is not, id still holds the id of datesListArrowLeft and
            // the message names that entry.
            break missingId;
        }

        // getResourceName turns the integer into a package:type/entry string for the message; it
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root typed as ConstraintLayout, narrowing the View type that ViewBinding
     * declares.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
