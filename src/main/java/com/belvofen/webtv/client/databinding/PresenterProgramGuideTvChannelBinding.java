/*
 * Binds the presenter_program_guide_tv_channel layout, a channel cell with a logo image and a
 * title. inflate turns the layout resource into views and passes the top view to bind. bind finds
 * both children by ID and returns them with the top view in a holder. A missing child makes bind
 * throw instead of returning a partly filled holder.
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
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterProgramGuideTvChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageViewCompat logo;
    @NonNull
    public final SubpixelTextView title;

    private PresenterProgramGuideTvChannelBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull ImageViewCompat logo, @NonNull SubpixelTextView title) {
        this.rootView = rootView;
        this.logo = logo;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterProgramGuideTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterProgramGuideTvChannelBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params during inflation. Attaching happens through addView
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.presenter_program_guide_tv_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterProgramGuideTvChannelBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // logo is checked before title, with id set before each search. If both are absent, the
        // error names logo and the title lookup is skipped.
        missingId:
        {
            id = androidx.leanback.preference.R.id.logo;
            ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The top view must be a ConstraintLayout; any other type makes this cast throw
            // ClassCastException after both children were found.
            return new PresenterProgramGuideTvChannelBinding((ConstraintLayout) rootView, logo,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
