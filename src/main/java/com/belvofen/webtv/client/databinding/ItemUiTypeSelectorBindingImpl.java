/*
 * Implements the UI type selector binding for a layout whose only bound view is a Button. Each
 * setter stores its value, sets a dirty bit under a lock on this, and requests a rebind.
 * executeBindings later takes and clears the bits, builds the button label from item, and adds a
 * trailing check mark when item matches the selected value; it writes only the parts whose inputs
 * changed. The selected LiveData is registered as local field 0, so a change in its value returns
 * through onFieldChange and sets the same bit that setSelectedItem sets.
 */
package com.belvofen.webtv.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemUiTypeSelectorBindingImpl extends ItemUiTypeSelectorBinding {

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
    private final Button button;

    public ItemUiTypeSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the single bound view into slot 0 before the private constructor
        // runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemUiTypeSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.button = (android.widget.Button) bindings[0];
        this.button.setTag(null);
        setRootTag(root);
        // 0x4 falls inside both the 0x6 and 0x7 masks in executeBindings, so the first pass writes
        // both the label and the drawable even before any setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Returns false for any id other than the two this layout declares, so the caller can tell
        // the variable was not applied. A value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        // 13: item, 25: selectedItem
        if (13 == variableId) {
            setItem((com.belvofen.webtv.client.repository.PreferencesRepository.UiType) variable);
        }
        else if (25 == variableId) {
            setSelectedItem((androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.belvofen.webtv.client.repository.PreferencesRepository.UiType Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setSelectedItem(@Nullable androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType> SelectedItem) {
        // Moves the observer on local field 0 from the old LiveData to the new one. Updates arrive
        // only once the binding has a lifecycle owner.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType>) SelectedItem);

        this.mSelectedItem = SelectedItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedItem((androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelectedItem(androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType> SelectedItem, int fieldId) {
        // Only a whole-object change counts. Returning true tells the base class to schedule a
        // rebind.
        if (fieldId == com.belvofen.webtv.client.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed together under the lock. A setter that runs during this
        // pass therefore sets bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemNameCapitalize = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxItemStartDrawable2 = null;
        com.belvofen.webtv.client.repository.PreferencesRepository.UiType item = mItem;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemEqualsSelectedItemValue = false;
        androidx.lifecycle.LiveData<com.belvofen.webtv.client.repository.PreferencesRepository.UiType> selectedItem = mSelectedItem;
        com.belvofen.webtv.client.repository.PreferencesRepository.UiType selectedItemValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The label depends only on item, so it is recomputed for bit 0x2 or 0x4. capitalize
            // changes only the first character, so a constant named MODERN gives "MODERN UI". A
            // null item leaves the text null, and String.format turns it into "null UI".
            if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.name()
                    itemNameCapitalize = item.name();
                }
                // read org.apache.commons.lang.StringUtils.capitalize(item.name())
                itemNameCapitalize = org.apache.commons.lang.StringUtils.capitalize(itemNameCapitalize);


                // read String.format("%s UI", org.apache.commons.lang.StringUtils.capitalize(item.name()))
                itemNameCapitalize = java.lang.String.format("%s UI", itemNameCapitalize);
            }


                // A null LiveData and an unset value both leave selectedItemValue null. The
                // comparison is by reference, and it is also true when item is null as well, in
                // which case the check mark is shown.
                if (selectedItem != null) {
                    // read selectedItem.getValue()
                    selectedItemValue = selectedItem.getValue();
                }


                // read item == selectedItem.getValue()
                androidxDatabindingViewDataBindingSafeUnboxItemEqualsSelectedItemValue = (item) == (selectedItemValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemEqualsSelectedItemValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read item == selectedItem.getValue() ? @drawable/ic_check_solid : null
                androidxDatabindingViewDataBindingSafeUnboxItemStartDrawable2 = androidxDatabindingViewDataBindingSafeUnboxItemEqualsSelectedItemValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(button.getContext(), com.belvofen.webtv.client.R.drawable.ic_check_solid) : null;
        }
        // The label is written only when item changed or everything was invalidated. A change in
        // the selected value alone leaves the text as it is.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, itemNameCapitalize);
        }
        // The end drawable depends on both inputs, so any of the three low bits rewrites it. It is
        // set to null when the row is not the selected one.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.button, androidxDatabindingViewDataBindingSafeUnboxItemStartDrawable2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectedItem
        flag 1 (0x2L): item
        flag 2 (0x4L): null
        flag 3 (0x8L): item == selectedItem.getValue() ? @drawable/ic_check_solid : null (false branch)
        flag 4 (0x10L): item == selectedItem.getValue() ? @drawable/ic_check_solid : null (true branch)
    flag mapping end*/
}
