/*
 * Declares the data-binding type for the view_splash_screen_future layout and exposes its loading
 * and title SubpixelTextViews, logo image and progress bar as final fields. The static inflate and
 * bind methods pass the layout ID to the ViewDataBinding base, which returns the binding for that
 * layout. The overloads without a component pass DataBindingUtil's default component. The concrete
 * ViewSplashScreenFutureBindingImpl fills the four fields through the protected constructor.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public abstract class ViewSplashScreenFutureBinding extends ViewDataBinding {
    @NonNull
    public final SubpixelTextView loading;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final SubpixelTextView title;

    /**
     * _localFieldCount is the number of observable fields the base tracks; the shown subclass
     * passes 0 because nothing here is observed.
     */
    protected ViewSplashScreenFutureBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SubpixelTextView loading, AppCompatImageView logo, ProgressBar progress, SubpixelTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loading = loading;
        this.logo = logo;
        this.progress = progress;
        this.title = title;
    }

    @NonNull
    public static ViewSplashScreenFutureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSplashScreenFutureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates the layout with the given component and returns its binding,
        // attaching the root to parent when attachToParent is true.
        return ViewDataBinding.<ViewSplashScreenFutureBinding>inflateInternal(inflater, R.layout.view_splash_screen_future, parent, attachToParent, component);
    }

    @NonNull
    public static ViewSplashScreenFutureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSplashScreenFutureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attaching off, the root comes back detached, and the caller must add
        // it to a hierarchy.
        return ViewDataBinding.<ViewSplashScreenFutureBinding>inflateInternal(inflater, R.layout.view_splash_screen_future, null, false, component);
    }

    @NonNull
    public static ViewSplashScreenFutureBinding bind(@NonNull View view) {
        // Uses the default component, so binding an existing view needs only the view itself.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewSplashScreenFutureBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind looks up the binding for this view and layout ID. The cast holds only if
        // that binding is of this type.
        return (ViewSplashScreenFutureBinding)bind(component, view, R.layout.view_splash_screen_future);
    }
}
