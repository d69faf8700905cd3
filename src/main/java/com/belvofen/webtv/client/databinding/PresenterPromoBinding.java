/*
 * Binds the presenter_promo layout, a promo panel with an image, a logo, a description, a button
 * and a page indicator. inflate builds the views from the layout resource and passes the top view
 * to bind. bind finds the five children by ID in a fixed order and returns them with the top view
 * in a holder. The same bind serves views inflated elsewhere, and a missing child ends binding
 * with an exception rather than a partial holder.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.rd.PageIndicatorView;

public final class PresenterPromoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final TextView description;
    @NonNull
    public final ImageViewCompat image;
    @NonNull
    public final PageIndicatorView indicator;
    @NonNull
    public final ImageViewCompat logo;

    private PresenterPromoBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
                                  @NonNull TextView description, @NonNull ImageViewCompat image,
                                  @NonNull PageIndicatorView indicator, @NonNull ImageViewCompat logo) {
        this.rootView = rootView;
        this.button = button;
        this.description = description;
        this.image = image;
        this.indicator = indicator;
        this.logo = logo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterPromoBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so the parent supplies only layout params. addView
        // below attaches it when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.presenter_promo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterPromoBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // The five lookups run as button, description, image, indicator, logo, each storing its ID
        // first. If description and logo are both missing, the error names description and no
        // later lookup runs.
        missingId:
        {
            id = ott.i5.mw.client.tv.launcher.R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = androidx.leanback.preference.R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = com.bumptech.glide.R.id.image;
            ImageViewCompat image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ott.i5.mw.client.tv.launcher.R.id.indicator;
            PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = androidx.leanback.preference.R.id.logo;
            ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            // A top view that is not a ConstraintLayout makes this cast throw ClassCastException,
            // even when all five children were found.
            return new PresenterPromoBinding((ConstraintLayout) rootView, button, description,
                    image, indicator, logo);
        }
        // getResourceName turns the numeric ID into a name of the form package:type/entry for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
