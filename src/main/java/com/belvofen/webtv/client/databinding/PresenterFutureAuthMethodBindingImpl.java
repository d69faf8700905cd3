/*
 * Concrete binding for presenter_future_auth_method, whose only bound view is an AppCompatButton
 * at the root. setItem stores the item, sets a dirty bit and requests a rebind. executeBindings
 * later takes and clears the dirty bits under the object lock and, when an item change or full
 * invalidation is pending, writes the item's title and icon from FutureUtils onto the button. The
 * constructor ends with invalidateAll, so the first pass always runs.
 */
package com.belvofen.webtv.client.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belvofen.webtv.client.future.util.FutureUtils;

public class PresenterFutureAuthMethodBindingImpl extends PresenterFutureAuthMethodBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PresenterFutureAuthMethodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view with no included layouts and no id map, so bindings[0] is
        // the root button itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PresenterFutureAuthMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange never has anything to react to.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.appcompat.widget.AppCompatButton) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id this binding accepts; any other id returns false, telling the
        // caller the variable does not belong here.
        if (13 == variableId) {
            setItem((com.belvofen.webtv.client.api.entities.auth.AuthMethod) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.belvofen.webtv.client.api.entities.auth.AuthMethod Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setItem that runs during this pass sets fresh bits
            // and gets its own later pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.belvofen.webtv.client.api.entities.auth.AuthMethod item = mItem;
        CharSequence itemTitle = null;
        Drawable itemIcon = null;
        CharSequence itemNullItemTitle = null;
        Drawable itemNullItemIcon = null;
        boolean itemNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // read item != null
            itemNull = (item) != (null);
            // For example, after setItem with a non-null item the flags are 0x1, so 0x8 and 0x20
            // are added and both title and icon are read; with a null item 0x4 and 0x10 are added
            // instead, neither read runs, and the button gets null text and drawable.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // read FutureUtils.getTitle(item)
            itemTitle = FutureUtils.getTitle(item, getRoot().getContext());
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // read FutureUtils.getIcon(item)
            itemIcon = FutureUtils.getIcon(item, getRoot().getContext());
        }

        if ((dirtyFlags & 0x3L) != 0) {
            itemNullItemTitle = ((itemNull) ? (itemTitle) : (null));
            itemNullItemIcon = ((itemNull) ? (itemIcon) : (null));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.mboundView0, itemNullItemIcon);
            TextViewBindingAdapter.setText(this.mboundView0, itemNullItemTitle);
        }
    }
}
