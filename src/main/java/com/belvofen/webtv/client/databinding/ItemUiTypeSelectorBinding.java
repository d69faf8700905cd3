/*
 * Declares the data-bound form of the UI type selector item, with two bindable values: the UiType
 * the row shows and a LiveData holding the currently selected one. The setters are abstract and
 * are implemented by a subclass that schedules a rebind; the getters return the stored fields. The
 * static factories inflate or bind the item_ui_type_selector layout through ViewDataBinding. They
 * use DataBindingUtil's default component unless a component is passed in.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.repository.PreferencesRepository;

public abstract class ItemUiTypeSelectorBinding extends ViewDataBinding {
  @Bindable
  protected PreferencesRepository.UiType mItem;

  @Bindable
  protected LiveData<PreferencesRepository.UiType> mSelectedItem;

  protected ItemUiTypeSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable PreferencesRepository.UiType item);

  @Nullable
  public PreferencesRepository.UiType getItem() {
    return mItem;
  }

  public abstract void setSelectedItem(
      @Nullable LiveData<PreferencesRepository.UiType> selectedItem);

  @Nullable
  public LiveData<PreferencesRepository.UiType> getSelectedItem() {
    return mSelectedItem;
  }

  @NonNull
  public static ItemUiTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads differ from the deprecated ones only in supplying the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUiTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUiTypeSelectorBinding>inflateInternal(inflater, R.layout.item_ui_type_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUiTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUiTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root gets no layout params from a container and is not attached to
    // one.
    return ViewDataBinding.<ItemUiTypeSelectorBinding>inflateInternal(inflater, R.layout.item_ui_type_selector, null, false, component);
  }

  public static ItemUiTypeSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUiTypeSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUiTypeSelectorBinding) bind(component, view, R.layout.item_ui_type_selector);
  }
}
