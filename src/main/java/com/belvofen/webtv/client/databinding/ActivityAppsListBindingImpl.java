/*
 * Concrete binding for the apps-list layout: a static table assigns view ids to slots, mapBindings
 * fills a 14-slot array from the inflated tree, and the constructor passes those slots to the
 * parent class. It has no variables or observable fields, so the only binding work is one pass
 * that sets the date and time fonts. mDirtyFlags, guarded by synchronized(this), records whether
 * that pass is pending: invalidateAll sets it and schedules a rebind, and executeBindings clears
 * it before applying the fonts.
 */
package com.belvofen.webtv.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.github.mmin18.widget.RealtimeBlurView;

public class ActivityAppsListBindingImpl extends ActivityAppsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 13 are for views found by id; slots 0 to 2 hold the root, time and date,
        // which the constructor reads without any id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideTop, 3);
        sViewsWithIds.put(R.id.guideStart, 4);
        sViewsWithIds.put(R.id.guideEnd, 5);
        sViewsWithIds.put(R.id.guideTopSmall, 6);
        sViewsWithIds.put(R.id.guideStartSmall, 7);
        sViewsWithIds.put(R.id.guideEndSmall, 8);
        sViewsWithIds.put(R.id.apps, 9);
        sViewsWithIds.put(R.id.blur, 10);
        sViewsWithIds.put(R.id.download, 11);
        sViewsWithIds.put(R.id.downloadingLabel, 12);
        sViewsWithIds.put(ott.i5.mw.client.tv.launcher.R.id.progress, 13);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityAppsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order must match the parent constructor; slot 2 becomes date and slot 1 becomes
     * time.
     */
    private ActivityAppsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VerticalGridView) bindings[9]
            , (RealtimeBlurView) bindings[10]
            , (TextClock) bindings[2]
            , (LinearLayout) bindings[11]
            , (SubpixelTextView) bindings[12]
            , (Guideline) bindings[5]
            , (Guideline) bindings[8]
            , (Guideline) bindings[4]
            , (Guideline) bindings[7]
            , (Guideline) bindings[3]
            , (Guideline) bindings[6]
            , (ProgressBar) bindings[13]
            , (TextClock) bindings[1]
            );
        // Clears the tags that marked these views for mapBindings, so they carry no leftover
        // binding tag.
        this.date.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.time.setTag(null);
        // Records this binding on the root so a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so an invalidateAll arriving during this pass
        // sets them again for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is the only flag, set by invalidateAll; fonts load from resources using the root
        // view's context.
        if ((dirtyFlags & 0x1L) != 0) {
            this.date.setTypeface(ResourcesCompat.getFont(this.getRoot().getContext(), R.font.launcher_date));
            this.time.setTypeface(ResourcesCompat.getFont(this.getRoot().getContext(), R.font.launcher_clock));
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
