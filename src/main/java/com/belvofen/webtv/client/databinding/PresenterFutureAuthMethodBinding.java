/*
 * Abstract data-binding holder for the presenter_future_auth_method layout, carrying one bindable
 * AuthMethod item. Every inflate and bind overload hands the layout id to the data binding
 * library, so the concrete instance returned is built by the library, not by this class.
 * Subclasses implement setItem to store the item and schedule a rebind.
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

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.api.entities.auth.AuthMethod;

public abstract class PresenterFutureAuthMethodBinding extends ViewDataBinding {
  /**
   * Read by getItem and written by the subclass's setItem; a null item leaves the bound button
   * with no text and no start drawable.
   */
  @Bindable
  protected AuthMethod mItem;

  protected PresenterFutureAuthMethodBinding(Object $localFieldObjects, View $root,
      int $localFieldCount) {
    super($localFieldObjects, $root, $localFieldCount);
  }

  public abstract void setItem(@Nullable AuthMethod item);

  @Nullable
  public AuthMethod getItem() {
    return mItem;
  }

  @NonNull
  public static PresenterFutureAuthMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument use whatever default component DataBindingUtil
    // currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PresenterFutureAuthMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PresenterFutureAuthMethodBinding>inflateInternal(inflater, R.layout.presenter_future_auth_method, root, attachToRoot, component);
  }

  @NonNull
  public static PresenterFutureAuthMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PresenterFutureAuthMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated layout is neither attached nor given layout params from a
    // container.
    return ViewDataBinding.<PresenterFutureAuthMethodBinding>inflateInternal(inflater, R.layout.presenter_future_auth_method, null, false, component);
  }

  @NonNull
  public static PresenterFutureAuthMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PresenterFutureAuthMethodBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind resolves the binding registered for this layout id against the view; the
    // cast requires that binding to be a subtype of this class.
    return (PresenterFutureAuthMethodBinding)bind(component, view, R.layout.presenter_future_auth_method);
  }
}
