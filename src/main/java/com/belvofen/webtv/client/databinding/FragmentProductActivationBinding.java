/*
 * Wraps the inflated product-activation layout, whose root must be a FrameLayout, and exposes only
 * that root; inflate builds the view tree and passes it to bind, which checks for null, casts and
 * stores it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class FragmentProductActivationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentProductActivationBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root while still taking
        // layout params from parent, so bind receives the FrameLayout; attaching is done by hand
        // on the next lines.
        View root = inflater.inflate(R.layout.fragment_product_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductActivationBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        return new FragmentProductActivationBinding((FrameLayout) rootView);
    }
}
