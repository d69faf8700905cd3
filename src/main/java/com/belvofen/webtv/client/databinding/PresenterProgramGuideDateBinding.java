/*
 * Binds the presenter_program_guide_date layout, which holds a date label and a day-of-week label.
 * inflate creates the views from the layout resource and passes the top view to bind. bind finds
 * both labels by ID and wraps them with the top view in a holder. It can also take a view inflated
 * elsewhere, provided both IDs are present beneath it.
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

public final class PresenterProgramGuideDateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final SubpixelTextView date;
    @NonNull
    public final SubpixelTextView dayOfWeek;

    private PresenterProgramGuideDateBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull SubpixelTextView date, @NonNull SubpixelTextView dayOfWeek) {
        this.rootView = rootView;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterProgramGuideDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterProgramGuideDateBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, with the parent only supplying layout params. When
        // attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.presenter_program_guide_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterProgramGuideDateBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // date is looked up before dayOfWeek, and id is set before each search, so if both are
        // missing the error names date only. The thrown text carries the resource name in
        // package:type/entry form.
        missingId:
        {
            id = ott.i5.mw.client.tv.launcher.R.id.date;
            SubpixelTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.dayOfWeek;
            SubpixelTextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
            if (dayOfWeek == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout at the top of the layout and throws
            // ClassCastException otherwise.
            return new PresenterProgramGuideDateBinding((ConstraintLayout) rootView, date,
                    dayOfWeek);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
