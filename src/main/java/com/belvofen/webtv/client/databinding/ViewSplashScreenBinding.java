/*
 * Wraps the splash screen layout from R.layout.view_splash_screen and gives typed access to its
 * loading text, logo ShadowLayout and title text. Both inflate overloads end in bind. bind looks
 * up each required child by ID in a fixed order and builds the binding only when all three are
 * found. Otherwise it throws a NullPointerException naming the first missing ID. The root must be
 * a ConstraintLayout, because bind casts it.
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
import com.belvofen.webtv.client.modern.view.ShadowLayout;

public final class ViewSplashScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView loading;

    @NonNull
    public final ShadowLayout logo;

    @NonNull
    public final TextView title;

    private ViewSplashScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loading,
            @NonNull ShadowLayout logo, @NonNull TextView title) {
        this.rootView = rootView;
        this.loading = loading;
        this.logo = logo;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false so that bind works on the
        // layout's own root. parent is still passed so its layout params are applied, and the root
        // is added to parent afterwards only when attaching was asked for.
        View root = inflater.inflate(R.layout.view_splash_screen, parent, false);
        if (attachToParent) {
            // This branch needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSplashScreenBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends every failed lookup to one error path. id always holds the ID
        // of the lookup in progress, so the message names the first view not found. For example,
        // if loading is found but logo is not, id is the logo ID when the block is left.
        missingId: {
            id = R.id.loading;
            TextView loading = (TextView) ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading != null) {
                id = androidx.leanback.preference.R.id.logo;
                ShadowLayout logo = (ShadowLayout) ViewBindings.findChildViewById(rootView,
                        androidx.leanback.preference.R.id.logo);
                if (logo != null) {
                    id = androidx.media.R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView,
                            androidx.media.R.id.title);
                    if (title != null) {
                        return new ViewSplashScreenBinding((ConstraintLayout) rootView, loading, logo, title);
                    }
                }
            }
            // Reached only when one of the three lookups returned null.
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
