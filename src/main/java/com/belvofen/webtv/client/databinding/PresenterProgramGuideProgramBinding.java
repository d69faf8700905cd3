/*
 * Binds the presenter_program_guide_program layout, a program cell with a catch-up indicator, a
 * time and a title. inflate builds the views from the layout resource and passes the top view to
 * bind. bind resolves the three labels by ID in that order and returns a holder over them and the
 * top view. It can equally wrap a view inflated elsewhere, provided the IDs are present.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class PresenterProgramGuideProgramBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final SubpixelTextView catchupIndicator;
    @NonNull
    public final SubpixelTextView time;
    @NonNull
    public final SubpixelTextView title;

    private PresenterProgramGuideProgramBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull SubpixelTextView catchupIndicator, @NonNull SubpixelTextView time,
                                                @NonNull SubpixelTextView title) {
        this.rootView = rootView;
        this.catchupIndicator = catchupIndicator;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterProgramGuideProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterProgramGuideProgramBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. addView below does so only when attachToParent is true, and a
        // null parent then throws.
        View root = inflater.inflate(R.layout.presenter_program_guide_program, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterProgramGuideProgramBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // id always holds the ID being searched, so a break reports the first absent view. With
        // catchupIndicator present and time missing, the message names time and title is never
        // searched.
        missingId:
        {
            id = ott.i5.mw.client.tv.launcher.R.id.catchupIndicator;
            SubpixelTextView catchupIndicator = ViewBindings.findChildViewById(rootView, id);
            if (catchupIndicator == null) {
                break missingId;
            }

            id = androidx.media.R.id.time;
            SubpixelTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The top view is cast only after all three lookups succeed. A top view that is not a
            // ConstraintLayout throws ClassCastException here.
            return new PresenterProgramGuideProgramBinding((ConstraintLayout) rootView,
                    catchupIndicator, time, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
