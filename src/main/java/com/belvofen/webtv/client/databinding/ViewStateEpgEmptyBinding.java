/*
 * Binds the view_state_epg_empty layout, whose root is a CardView, and exposes its description,
 * name and time text views. bind looks up the three children by ID in that order and stops at the
 * first one not found, throwing a NullPointerException with that ID's resource name. The inflate
 * overloads inflate detached, add the root to the parent if asked, and then call bind. The root
 * CardView is reachable twice, through getRoot and through the programsCard field.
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

public final class ViewStateEpgEmptyBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView name;

    @NonNull
    public final CardView programsCard;

    @NonNull
    public final TextView time;

    private ViewStateEpgEmptyBinding(@NonNull CardView rootView, @NonNull TextView description,
            @NonNull TextView name, @NonNull CardView programsCard, @NonNull TextView time) {
        this.rootView = rootView;
        this.description = description;
        this.name = name;
        this.programsCard = programsCard;
        this.time = time;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStateEpgEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStateEpgEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets bind see the layout root rather than the parent, while parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.view_state_epg_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStateEpgEmptyBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so the error names exactly the child that was absent.
        // For example, with description found and name missing, the message carries the name ID.
        missingId: {
            id = androidx.leanback.preference.R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView,
                    androidx.leanback.preference.R.id.description);
            if (description != null) {
                id = ott.i5.mw.client.tv.launcher.R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(rootView,
                        ott.i5.mw.client.tv.launcher.R.id.name);
                if (name != null) {
                    // No lookup is done here: the root itself is the programs card, so this step
                    // cannot fail and id moves on only when time is searched.
                    CardView programsCard = (CardView) rootView;
                    id = androidx.media.R.id.time;
                    TextView time = (TextView) ViewBindings.findChildViewById(rootView,
                            androidx.media.R.id.time);
                    if (time != null) {
                        return new ViewStateEpgEmptyBinding((CardView) rootView, description, name,
                                programsCard, time);
                    }
                }
            }
            break missingId;
        }
        // Reached only after a null lookup. The numeric id is turned into a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
