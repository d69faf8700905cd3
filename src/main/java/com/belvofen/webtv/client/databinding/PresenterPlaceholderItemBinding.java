/*
 * Binds the presenter_placeholder_item layout: inflate builds the view tree from the layout
 * resource and passes its root to bind. bind finds the message text view beneath the root and
 * stores both in a holder. bind also works on a view inflated elsewhere, as long as its root is a
 * LinearLayout with a message child.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

public final class PresenterPlaceholderItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView message;

    private PresenterPlaceholderItemBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so the parent only lends layout params. Attaching, if
        // asked for, is a separate addView that needs a non-null parent.
        View root = inflater.inflate(R.layout.presenter_placeholder_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterPlaceholderItemBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // With only one lookup, a break here always means message is absent. The thrown text
        // carries its resource name in package:type/entry form.
        missingId:
        {
            id = com.bumptech.glide.R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new PresenterPlaceholderItemBinding((LinearLayout) rootView, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
