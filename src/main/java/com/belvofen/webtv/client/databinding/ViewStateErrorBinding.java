/*
 * Binds the view_state_error layout: a FrameLayout root holding a LinearLayout container, a
 * SubpixelTextView message and a retry Button. bind finds container, message and retry by ID in
 * that order and returns the binding only if all three exist. Otherwise it throws a
 * NullPointerException naming the first one missing. Both inflate overloads inflate the layout
 * without attaching, add it to the parent if asked, and then bind it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class ViewStateErrorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SubpixelTextView message;

    @NonNull
    public final Button retry;

    private ViewStateErrorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
            @NonNull SubpixelTextView message, @NonNull Button retry) {
        this.rootView = rootView;
        this.container = container;
        this.message = message;
        this.retry = retry;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; when attachToParent is true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.view_state_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateErrorBinding bind(@NonNull View rootView) {
        int id;
        // Each step first stores the ID it is about to look up, so a failure leaves id naming that
        // view.
        missingId: {
            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
            if (container != null) {
                // The IDs come from several R classes. Each lookup uses the same constant that is
                // stored in id, so the error message matches the view that was searched.
                id = com.bumptech.glide.R.id.message;
                SubpixelTextView message = (SubpixelTextView) ViewBindings.findChildViewById(rootView,
                        com.bumptech.glide.R.id.message);
                if (message != null) {
                    id = ott.i5.mw.client.tv.launcher.R.id.retry;
                    Button retry = (Button) ViewBindings.findChildViewById(rootView,
                            ott.i5.mw.client.tv.launcher.R.id.retry);
                    if (retry != null) {
                        return new ViewStateErrorBinding((FrameLayout) rootView, container, message,
                                retry);
                    }
                }
            }
            // Leaving the block means one of the three lookups returned null.
            break missingId;
        }
        // The resource name, not the raw integer, goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
