/*
 * Binds the presenter_program_guide layout, which carries a program's name, time, description,
 * progress bar, play icon, title and an inner container. inflate turns the layout resource into
 * views and hands the top view to bind. bind finds seven children by ID in a fixed order and
 * stores them with the top view in a holder. getRoot returns the top view while the root field
 * holds the inner container, and their types differ, so they are different views. A failed lookup
 * ends binding with an exception.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class PresenterProgramGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout playIcon;
    @NonNull
    public final TextView programDescription;
    @NonNull
    public final TextView programName;
    @NonNull
    public final TextView programTime;
    @NonNull
    public final ProgressBar progress;
    /**
     * A ConstraintLayout found beneath the top view, not the LinearLayout held in rootView;
     * callers wanting the outermost view must use getRoot instead.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView title;

    private PresenterProgramGuideBinding(@NonNull LinearLayout rootView,
                                         @NonNull FrameLayout playIcon, @NonNull TextView programDescription,
                                         @NonNull TextView programName, @NonNull TextView programTime,
                                         @NonNull ProgressBar progress, @NonNull ConstraintLayout root, @NonNull TextView title) {
        this.rootView = rootView;
        this.playIcon = playIcon;
        this.programDescription = programDescription;
        this.programName = programName;
        this.programTime = programTime;
        this.progress = progress;
        this.root = root;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterProgramGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterProgramGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches here. attachToParent true calls addView on parent
        // directly, so it requires a non-null parent.
        View root = inflater.inflate(R.layout.presenter_program_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterProgramGuideBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // Each step stores its ID before searching and breaks out on null, leaving id at the first
        // absent view. With playIcon present but programDescription absent, the exception names
        // programDescription and the remaining five lookups never run.
        missingId:
        {
            id = ott.i5.mw.client.tv.launcher.R.id.playIcon;
            FrameLayout playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.programDescription;
            TextView programDescription = ViewBindings.findChildViewById(rootView, id);
            if (programDescription == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.programName;
            TextView programName = ViewBindings.findChildViewById(rootView, id);
            if (programName == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.programTime;
            TextView programTime = ViewBindings.findChildViewById(rootView, id);
            if (programTime == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // This local is the inner container, searched among the children of rootView. It
            // becomes the root field, distinct from rootView.
            id = ott.i5.mw.client.tv.launcher.R.id.root;
            ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Casting to LinearLayout throws ClassCastException if the layout's top view has
            // another type.
            return new PresenterProgramGuideBinding((LinearLayout) rootView, playIcon,
                    programDescription, programName, programTime, progress, root, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
