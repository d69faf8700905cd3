/*
 * Declares the data-binding contract for the auth screen layout: five final view references plus a
 * bindable AuthFragment variable. The class is abstract and setFragment has no body here, so the
 * inflate and bind factories rely on ViewDataBinding to produce a concrete binding of this type.
 * The overloads without a component argument fetch DataBindingUtil's default component and
 * delegate to the deprecated overloads that take one.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.ellas.ui.fragment.auth.AuthFragment;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentEllasAuthBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final PersistentFocusWrapper optionsContainer;

  @NonNull
  public final MaterialButton switchMode;

  @NonNull
  public final SubpixelTextView title;

  /**
   * getFragment reads this field directly, so it stays null until a non-null fragment is set
   * through the subclass.
   */
  @Bindable
  protected AuthFragment mFragment;

  /**
   * Called by the concrete subclass; the binding component, root and local field count go to
   * ViewDataBinding unchanged.
   */
  protected FragmentEllasAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView logo, RecyclerView options, PersistentFocusWrapper optionsContainer,
      MaterialButton switchMode, SubpixelTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.options = options;
    this.optionsContainer = optionsContainer;
    this.switchMode = switchMode;
    this.title = title;
  }

  public abstract void setFragment(@Nullable AuthFragment fragment);

  @Nullable
  public AuthFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentEllasAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEllasAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_ellas_auth and returns the binding created for it, typed
    // by the explicit type argument.
    return ViewDataBinding.<FragmentEllasAuthBinding>inflateInternal(inflater, R.layout.fragment_ellas_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEllasAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEllasAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEllasAuthBinding>inflateInternal(inflater, R.layout.fragment_ellas_auth, null, false, component);
  }

  @NonNull
  public static FragmentEllasAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEllasAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The three-argument bind is ViewDataBinding's own static helper, not an overload of this
    // method; its result is cast to this abstract type.
    return (FragmentEllasAuthBinding)bind(component, view, R.layout.fragment_ellas_auth);
  }
}
