/*
 * Binds the view_state_loading layout. It has no children with IDs, so the binding holds only its
 * root LinearLayout. inflate inflates the layout detached, adds it to the parent if asked, and
 * wraps the result through bind.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewStateLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewStateLoadingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching happens separately below.
        View root = inflater.inflate(R.layout.view_state_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateLoadingBinding bind(@NonNull View rootView) {
        // With no child lookups, this null check is the only validation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new ViewStateLoadingBinding((LinearLayout) rootView);
    }
}
