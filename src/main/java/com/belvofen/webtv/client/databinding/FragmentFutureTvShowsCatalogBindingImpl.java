/*
 * Builds the data binding for a fragment layout whose root is a FocusKeeper. The layout includes a
 * promo row and a main logo, and has a horizontal grid (tabs) and a vertical grid (content). The
 * class declares no variables of its own. Its work is to forward invalidation, lifecycle owner and
 * binding execution to the two included bindings, and to keep a dirty-flag bitmask guarded by
 * synchronized(this). The public constructor maps the view tree once, links both child bindings,
 * and schedules a first rebind.
 */
package com.belvofen.webtv.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentFutureTvShowsCatalogBindingImpl extends FragmentFutureTvShowsCatalogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 5 matches the bindings array slots: 0 is the root, 1 and 2 are the included
        // layouts, and 3 and 4 are the views looked up by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Both includes sit inside the view at slot 0. Their tags land in slots 1 and 2, each
        // paired with the layout it inflates.
        sIncludes.setIncludes(0, 
            new String[] {"future_row_promos", "view_future_main_logo"},
            new int[] {1, 2},
            new int[] {com.belvofen.webtv.client.R.layout.future_row_promos,
                com.belvofen.webtv.client.R.layout.view_future_main_logo});
        // Maps view ids to bindings slots (tabs to 3, content to 4), matching the casts in the
        // private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belvofen.webtv.client.R.id.tabs, 3);
        sViewsWithIds.put(com.bumptech.glide.R.id.content, 4);
    }
    @NonNull
    private final com.belvofen.webtv.client.databinding.ViewFutureMainLogoBinding mboundView21;

    public FragmentFutureTvShowsCatalogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an Object[5] indexed by the slot numbers
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFutureTvShowsCatalogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single case 0 handled in onFieldChange, which is
        // the promos binding.
        super(bindingComponent, root, 1
            , (com.belvofen.webtv.client.ellas.ui.view.FocusHandlingVerticalGridView) bindings[4]
            , (com.belvofen.webtv.client.databinding.FutureRowPromosBinding) bindings[1]
            , (com.belvofen.webtv.client.future.ui.veiw.FocusKeeper) bindings[0]
            , (com.belvofen.webtv.client.ellas.ui.view.FocusHandlingHorizontalGridView) bindings[3]
            );
        // The logo binding in slot 2 is not a superclass constructor argument, so it is kept in
        // this private field.
        this.mboundView21 = (com.belvofen.webtv.client.databinding.ViewFutureMainLogoBinding) bindings[2];
        // Linking each child makes its rebind requests go through this binding, so executeBindings
        // can run them in order.
        setContainedBinding(this.mboundView21);
        setContainedBinding(this.promos);
        // Clears the layout tag that mapping relied on, then stores this binding on the root so it
        // can be found from the view later.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 1 (0x2) rather than ORing it, marking everything for rebind.
                mDirtyFlags = 0x2L;
        }
        // The children keep their own dirty state, so they must be invalidated separately.
        promos.invalidateAll();
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either child has any; the lock is released
        // before the children are asked.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (promos.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is accepted and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so both children observe with the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        promos.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (promos) is tracked; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePromos((com.belvofen.webtv.client.databinding.FutureRowPromosBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePromos(com.belvofen.webtv.client.databinding.FutureRowPromosBinding Promos, int fieldId) {
        // 0 is the id for "all fields changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs in flag 0 (0x1) so flags already set are kept; returning true asks for a
                    // rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change raised during execution marks
            // this binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(promos);
        executeBindingsOn(mboundView21);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): promos
        flag 1 (0x2L): null
    flag mapping end*/
}
