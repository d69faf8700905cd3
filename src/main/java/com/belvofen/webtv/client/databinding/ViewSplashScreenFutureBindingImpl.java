/*
 * Concrete binding for the view_splash_screen_future layout. It maps the view tree into an array,
 * passes four entries to the ViewSplashScreenFutureBinding fields and keeps the root
 * ConstraintLayout itself. Its only binding expression sets the title text from string resources.
 * A single dirty bit drives this: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it under the lock and writes the title if it was set. There are no variables or observed
 * fields, so setVariable and onFieldChange change nothing.
 */
package com.belvofen.webtv.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.leanback.preference.R;

import com.belvofen.webtv.client.SubpixelTextView;

public class ViewSplashScreenFutureBindingImpl extends ViewSplashScreenFutureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view ID to its slot in the bindings array. Slots 0 and 1, used for the
        // root and the title, are not listed here.
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(com.belvofen.webtv.client.R.id.loading, 3);
        sViewsWithIds.put(ott.i5.mw.client.tv.launcher.R.id.progress, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewSplashScreenFutureBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks root and fills an array of 5 slots, one for each bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewSplashScreenFutureBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are passed in the order 3 loading, 2 logo, 4 progress, 1 title. The leading 0
        // means no observable local fields.
        super(bindingComponent, root, 0
            , (SubpixelTextView) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (ProgressBar) bindings[4]
            , (SubpixelTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags are cleared on the two views that were not found through sViewsWithIds. setRootTag
        // then links this binding to root.
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the title text is written on the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in use, so plain assignment covers everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId, stores nothing and always reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means an invalidateAll that arrives while
            // views are being updated sets the bit again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The title is the welcome_to_placeholder string formatted with the app_tm string as
            // its argument.
            TextViewBindingAdapter.setText(this.title, this.title.getResources().getString(com.belvofen.webtv.client.R.string.welcome_to_placeholder, this.title.getResources().getString(com.belvofen.webtv.client.R.string.app_tm)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
