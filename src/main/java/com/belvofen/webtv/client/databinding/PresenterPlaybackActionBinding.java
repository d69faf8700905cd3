/*
 * Binds the presenter_playback_action layout, a card whose children are an icon and two text
 * lines. inflate creates the view tree from the layout resource and passes the root to bind. bind
 * resolves the three children by ID and packs them with the root into a holder, and it alone
 * serves views inflated elsewhere. Any missing child stops binding with an exception.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class PresenterPlaybackActionBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final ImageViewCompat icon;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;

    private PresenterPlaybackActionBinding(@NonNull CardView rootView,
                                           @NonNull ImageViewCompat icon, @NonNull TextView text1, @NonNull TextView text2) {
        this.rootView = rootView;
        this.icon = icon;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterPlaybackActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterPlaybackActionBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while the root still gets the parent's
        // layout params. addView below attaches it only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.presenter_playback_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterPlaybackActionBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // Lookups run in the order icon, text1, text2, each first storing its ID, so the error
        // names only the first missing view. If icon and text2 are both absent, only icon is
        // reported.
        missingId:
        {
            id = android.R.id.icon;
            ImageViewCompat icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = android.R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = android.R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            // The root must be a CardView, otherwise this cast throws ClassCastException even
            // after all children were found.
            return new PresenterPlaybackActionBinding((CardView) rootView, icon, text1, text2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
