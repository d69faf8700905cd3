/*
 * Binds the auth error layout through AndroidX data binding. mapBindings uses the id-to-slot table
 * to locate the views, and the constructor hands them to the superclass. A single fragment
 * variable can then be set. The layout has no binding expressions, so the cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears mDirtyFlags.
 */
package com.belvofen.webtv.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.ui.fragment.auth.AuthErrorFragment;

public class FragmentAuthErrorSimpleBindingImpl extends FragmentAuthErrorSimpleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so
        // these ids fill slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sign_in, 1);
        sViewsWithIds.put(androidx.leanback.preference.R.id.description, 2);
        sViewsWithIds.put(ott.i5.mw.client.tv.launcher.R.id.back, 3);
        sViewsWithIds.put(ott.i5.mw.client.tv.launcher.R.id.support, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentAuthErrorSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array as the root plus the four ids in sViewsWithIds, and the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAuthErrorSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the observable field count, which is why onFieldChange never has a field to
        // react to. Slots are passed in the superclass's parameter order rather than by index, so
        // the static table decides which view each argument receives.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag and then stores this binding on the root view, so the binding can
        // later be fetched from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them, so the initial all-ones value
                // becomes 0x2L. Any nonzero value counts as pending.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "fragment"
        if (9 == variableId) {
            // Only one variable id is accepted, and any other id returns false so the caller knows
            // this layout does not declare it. Passing a non-AuthErrorFragment for this id throws
            // ClassCastException.
            setFragment((AuthErrorFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable AuthErrorFragment Fragment) {
        // Only stores the reference: it marks nothing dirty and requests no rebind, and
        // executeBindings reads nothing from it.
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the same lock used by hasPendingBindings makes it return
            // false afterwards. There is no view update to perform.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
