/*
 * Binds the view_state_tv_shows_search_empty layout, a ConstraintLayout root whose single required
 * child is an emptyView TextView. bind looks up emptyView by ID and returns the binding when
 * present. When it is absent, bind throws a NullPointerException with the ID's resource name. The
 * inflate overloads inflate detached, optionally add the root to the parent, and call bind.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class ViewStateTvShowsSearchEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyView;

    private ViewStateTvShowsSearchEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateTvShowsSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateTvShowsSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given for layout params only, so the returned view is the layout's own root.
        View root = inflater.inflate(R.layout.view_state_tv_shows_search_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateTvShowsSearchEmptyBinding bind(@NonNull View rootView) {
        int id;
        // The block has one lookup and no break; reaching its end means emptyView was not found.
        missingId: {
            id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
            TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView,
                    ott.i5.mw.client.tv.launcher.R.id.emptyView);
            // The root cast to ConstraintLayout fails if the layout root is of another type.
            if (emptyView != null) {
                return new ViewStateTvShowsSearchEmptyBinding((ConstraintLayout) rootView, emptyView);
            }
        }
        // Reached only after a null lookup; id still holds emptyView's ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
