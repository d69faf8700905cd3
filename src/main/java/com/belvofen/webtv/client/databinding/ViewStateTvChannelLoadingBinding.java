/*
 * Binds the view_state_tv_channel_loading layout, whose ConstraintLayout root has no children
 * looked up by ID. The inflate overloads inflate the layout unattached, add it to the parent when
 * attachToParent is true, and pass it to bind. bind rejects null and wraps the root.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class ViewStateTvChannelLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ViewStateTvChannelLoadingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateTvChannelLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateTvChannelLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept unattached so bind always gets the inflated root; attachToParent true then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_state_tv_channel_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateTvChannelLoadingBinding bind(@NonNull View rootView) {
        // With no child lookups, a null root is the only case rejected.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
        return new ViewStateTvChannelLoadingBinding((ConstraintLayout) rootView);
    }
}
