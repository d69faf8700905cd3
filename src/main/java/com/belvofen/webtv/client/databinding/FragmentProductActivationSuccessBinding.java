/*
 * Binds the activation-success layout, whose FrameLayout root doubles as the action container, and
 * the GIF view inside it. inflate creates the tree and optionally attaches it before calling bind;
 * bind needs only the GIF view to be present and throws a NullPointerException naming its id
 * otherwise.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentProductActivationSuccessBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same FrameLayout object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final FrameLayout actionFragment;

    @NonNull
    public final GifImageView gifView;

    private FragmentProductActivationSuccessBinding(@NonNull FrameLayout rootView,
                                                    @NonNull FrameLayout actionFragment,
                                                    @NonNull GifImageView gifView) {
        this.rootView = rootView;
        this.actionFragment = actionFragment;
        this.gifView = gifView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductActivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductActivationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_activation_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductActivationSuccessBinding bind(@NonNull View rootView) {
        // The root itself serves as actionFragment; this cast runs before the GIF lookup, so a
        // root that is not a FrameLayout fails with ClassCastException before any missing-view
        // check.
        FrameLayout actionFragment = (FrameLayout) rootView;

        GifImageView gifView = ViewBindings.findChildViewById(rootView, ott.i5.mw.client.tv.launcher.R.id.gifView);
        // The GIF view is the only required child, so there is no chain of lookups and its id is
        // written directly into the message.
        if (gifView == null) {
            String missingId = rootView.getResources().getResourceName(ott.i5.mw.client.tv.launcher.R.id.gifView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new FragmentProductActivationSuccessBinding(
                actionFragment, actionFragment, gifView);
    }
}
