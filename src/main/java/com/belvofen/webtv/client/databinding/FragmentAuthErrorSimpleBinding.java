/*
 * Declares the data-binding class for the simple auth error layout, with a back button, a
 * description, a sign-in label and a support button. It also declares a bindable fragment
 * variable. The class is abstract: setFragment has no body here, so a concrete subclass supplies
 * how the fragment is applied to the views. The inflate and bind overloads pass a binding
 * component to ViewDataBinding, using DataBindingUtil's default component unless one is supplied.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.ui.fragment.auth.AuthErrorFragment;

public abstract class FragmentAuthErrorSimpleBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final Button support;

  @Bindable
  protected AuthErrorFragment mFragment;

  protected FragmentAuthErrorSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, TextView description, TextView signIn, Button support) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.description = description;
    this.signIn = signIn;
    this.support = support;
  }

  /**
   * Abstract, so the concrete subclass defines how the fragment reaches the views. A null fragment
   * is allowed.
   */
  public abstract void setFragment(@Nullable AuthErrorFragment fragment);

  @Nullable
  public AuthErrorFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentAuthErrorSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component to the deprecated overload, which does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAuthErrorSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates the layout by its id and returns a binding of this type. root and
    // attachToRoot follow LayoutInflater's usual meaning.
    return ViewDataBinding.<FragmentAuthErrorSimpleBinding>inflateInternal(inflater, R.layout.fragment_auth_error_simple, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAuthErrorSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAuthErrorSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAuthErrorSimpleBinding>inflateInternal(inflater, R.layout.fragment_auth_error_simple, null, false, component);
  }

  public static FragmentAuthErrorSimpleBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAuthErrorSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding to bind the view against this layout id, then casts the result to this
    // type.
    return (FragmentAuthErrorSimpleBinding)bind(component, view, R.layout.fragment_auth_error_simple);
  }
}
