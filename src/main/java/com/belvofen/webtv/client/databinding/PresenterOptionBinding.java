/*
 * Binds the presenter_option layout, whose top view is itself the only bound view. inflate builds
 * it from the layout resource and passes the root to bind, which does no child lookups.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class PresenterOptionBinding implements ViewBinding {
    @NonNull
    private final SubpixelTextView rootView;
    @NonNull
    public final SubpixelTextView text1;

    private PresenterOptionBinding(@NonNull SubpixelTextView rootView,
                                   @NonNull SubpixelTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public SubpixelTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PresenterOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresenterOptionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.presenter_option, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresenterOptionBinding bind(@NonNull View rootView) {
        // No child search happens here, so this explicit check is the only guard that names the
        // failing argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root doubles as text1, so both fields hold the same view. A root that is not a
        // SubpixelTextView fails this cast with ClassCastException.
        SubpixelTextView text1 = (SubpixelTextView) rootView;

        return new PresenterOptionBinding((SubpixelTextView) rootView, text1);
    }
}
