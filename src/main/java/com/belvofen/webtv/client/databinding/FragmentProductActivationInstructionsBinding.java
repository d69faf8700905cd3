/*
 * Binds the activation-instructions layout, a FrameLayout root holding contact and site text with
 * their labels plus a card with a QR image, to typed public fields. inflate creates the tree and
 * optionally adds it to a parent before calling bind. bind looks up each required child in a fixed
 * order and builds the binding only when all seven are found; otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentProductActivationInstructionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView contacts;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final CardView qrCard;

    /**
     * Declared with the project's ImageViewCompat type, so the view carrying this id in the layout
     * must be of that class, or assigning the lookup result throws ClassCastException.
     */
    @NonNull
    public final ImageViewCompat qrCode;

    @NonNull
    public final TextView qrLabel;

    @NonNull
    public final TextView site;

    @NonNull
    public final TextView siteLabel;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the stored fields is
     * null.
     */
    private FragmentProductActivationInstructionsBinding(@NonNull FrameLayout rootView,
                                                         @NonNull TextView contacts,
                                                         @NonNull TextView phoneLabel,
                                                         @NonNull CardView qrCard,
                                                         @NonNull ImageViewCompat qrCode,
                                                         @NonNull TextView qrLabel,
                                                         @NonNull TextView site,
                                                         @NonNull TextView siteLabel) {
        this.rootView = rootView;
        this.contacts = contacts;
        this.phoneLabel = phoneLabel;
        this.qrCard = qrCard;
        this.qrCode = qrCode;
        this.qrLabel = qrLabel;
        this.site = site;
        this.siteLabel = siteLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductActivationInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductActivationInstructionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so bind receives
        // the inflated FrameLayout rather than the parent.
        View root = inflater.inflate(R.layout.fragment_product_activation_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductActivationInstructionsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so that, when the chain stops, the error path can
        // name the view that was not found.
        int id;
        missingId:
        {
            // The ids come from the launcher R class while the layout comes from
            // com.belvofen.webtv.client.R. A lookup matches only on the integer, so each constant
            // must equal the id used in the layout.
            id = ott.i5.mw.client.tv.launcher.R.id.contacts;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when nothing carries the id.
            TextView contacts = ViewBindings.findChildViewById(rootView, id);
            if (contacts != null) {
                id = ott.i5.mw.client.tv.launcher.R.id.phoneLabel;
                TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
                if (phoneLabel != null) {
                    id = ott.i5.mw.client.tv.launcher.R.id.qrCard;
                    CardView qrCard = ViewBindings.findChildViewById(rootView, id);
                    if (qrCard != null) {
                        id = ott.i5.mw.client.tv.launcher.R.id.qrCode;
                        ImageViewCompat qrCode = ViewBindings.findChildViewById(rootView, id);
                        if (qrCode != null) {
                            id = ott.i5.mw.client.tv.launcher.R.id.qrLabel;
                            TextView qrLabel = ViewBindings.findChildViewById(rootView, id);
                            if (qrLabel != null) {
                                id = ott.i5.mw.client.tv.launcher.R.id.site;
                                TextView site = ViewBindings.findChildViewById(rootView, id);
                                if (site != null) {
                                    id = ott.i5.mw.client.tv.launcher.R.id.siteLabel;
                                    TextView siteLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (siteLabel != null) {
                                        // Reached only when all seven lookups succeeded; the cast
                                        // throws ClassCastException if the root is not a
                                        // FrameLayout.
                                        return new FragmentProductActivationInstructionsBinding((FrameLayout) rootView, contacts, phoneLabel, qrCard, qrCode, qrLabel, site, siteLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Falls through to the error path with id still set to the failing lookup: if contacts
            // and phoneLabel are found but qrCard is not, the message ends with the resource name
            // of qrCard.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
