/*
 * Binds the view_state_program_empty layout, whose root is itself a TextView with no child
 * lookups. inflate inflates detached, adds the root to the parent if asked, and calls bind, which
 * checks for null and casts the root.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewStateProgramEmptyBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ViewStateProgramEmptyBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateProgramEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateProgramEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; attaching is done by addView below.
        View root = inflater.inflate(R.layout.view_state_program_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateProgramEmptyBinding bind(@NonNull View rootView) {
        // There are no children to find, so null is the only failure checked here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout root must be a TextView or this cast throws ClassCastException.
        return new ViewStateProgramEmptyBinding((TextView) rootView);
    }
}
