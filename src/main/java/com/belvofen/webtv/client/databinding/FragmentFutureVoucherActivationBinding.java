/*
 * Declares the data-binding type for the voucher activation layout, which exposes a submit button
 * and a voucher edit text. Each inflate overload ends in inflateInternal with
 * fragment_future_voucher_activation, passing the data-binding component through. bind casts what
 * ViewDataBinding.bind returns for that same layout, so the instance is whatever subclass
 * ViewDataBinding creates for it.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvofen.webtv.client.R;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentFutureVoucherActivationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final AppCompatEditText voucher;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected FragmentFutureVoucherActivationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton submit, AppCompatEditText voucher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submit = submit;
    this.voucher = voucher;
  }

  @NonNull
  public static FragmentFutureVoucherActivationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentFutureVoucherActivationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through, so the parent's layout params apply and
    // attachment is decided by inflateInternal.
    return ViewDataBinding.<FragmentFutureVoucherActivationBinding>inflateInternal(inflater, R.layout.fragment_future_voucher_activation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFutureVoucherActivationBinding inflate(LayoutInflater inflater) {
    // The parentless variant; it ends in the overload below with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentFutureVoucherActivationBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater ignores the root element's layout_ attributes until the view
    // is added somewhere.
    return ViewDataBinding.<FragmentFutureVoucherActivationBinding>inflateInternal(inflater, R.layout.fragment_future_voucher_activation, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout rather than inflating a new one.
   */
  public static FragmentFutureVoucherActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentFutureVoucherActivationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed to bind producing this binding type.
    return (FragmentFutureVoucherActivationBinding)bind(component, view, R.layout.fragment_future_voucher_activation);
  }
}
