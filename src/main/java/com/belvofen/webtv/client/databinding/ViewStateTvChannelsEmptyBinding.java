/*
 * Binds the view_state_tv_channels_empty layout, a ConstraintLayout root with one emptyView shown
 * as a SubpixelTextView. bind looks up emptyView by ID and returns the binding when it exists.
 * Otherwise it leaves the labelled block and throws a NullPointerException holding that ID's
 * resource name. The inflate overloads inflate detached, attach to the parent if asked, and call
 * bind.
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

public final class ViewStateTvChannelsEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubpixelTextView emptyView;

    private ViewStateTvChannelsEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubpixelTextView emptyView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateTvChannelsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateTvChannelsEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the root is added to it separately.
        View root = inflater.inflate(R.layout.view_state_tv_channels_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateTvChannelsEmptyBinding bind(@NonNull View rootView) {
        int id;
        // Only one view is required, so the block has a single exit to the error path and id never
        // changes.
        missingId: {
            id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
            SubpixelTextView emptyView = (SubpixelTextView) ViewBindings.findChildViewById(rootView,
                    ott.i5.mw.client.tv.launcher.R.id.emptyView);
            // The found view must be a SubpixelTextView or the cast above throws
            // ClassCastException.
            if (emptyView != null) {
                return new ViewStateTvChannelsEmptyBinding((ConstraintLayout) rootView, emptyView);
            }
        }
        // Reached only when emptyView is absent under this root.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
