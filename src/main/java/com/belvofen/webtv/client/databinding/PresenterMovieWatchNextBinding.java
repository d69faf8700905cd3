/*
 * Binds the presenter_movie_watch_next layout: inflate builds the view tree from the layout
 * resource and passes its top view to bind. bind finds the card, icon and name children by ID and
 * wraps them with the top view in a holder. Callers can also call bind directly on a view inflated
 * elsewhere. Both paths end in the same lookups, so a layout lacking any of the three IDs fails
 * the same way.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterMovieWatchNextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout card;
    @NonNull
    public final ImageViewCompat icon;
    @NonNull
    public final SubpixelTextView name;

    private PresenterMovieWatchNextBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull FrameLayout card,
                                           @NonNull ImageViewCompat icon,
                                           @NonNull SubpixelTextView name) {
        this.rootView = rootView;
        this.card = card;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterMovieWatchNextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterMovieWatchNextBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, though the parent still supplies layout
        // params for the root. Attaching is a separate addView below, so the same root can then be
        // bound. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.presenter_movie_watch_next, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterMovieWatchNextBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the first ID not
        // found and skips the later lookups. For example, a layout with card but no icon reports
        // icon's resource name.
        missingId:
        {
            id = ott.i5.mw.client.tv.launcher.R.id.card;
            FrameLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = androidx.media.R.id.icon;
            ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.name;
            SubpixelTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Casting the top view throws ClassCastException if the layout's outermost view is not
            // a ConstraintLayout.
            return new PresenterMovieWatchNextBinding((ConstraintLayout) rootView, card, icon,
                    name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
