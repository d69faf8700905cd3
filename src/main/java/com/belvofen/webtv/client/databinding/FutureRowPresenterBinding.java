/*
 * Declares the data-binding contract for a row layout holding a HorizontalGridView: two bindable
 * values, a title and a RecyclerViewAdapter, whose setters are left to a subclass while the
 * getters return the stored fields. The static inflate and bind overloads hand the
 * future_row_presenter layout id to ViewDataBinding, which creates the instance. Overloads without
 * a component argument pass the default component from DataBindingUtil.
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
import androidx.leanback.widget.HorizontalGridView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.future.util.adapter.RecyclerViewAdapter;

public abstract class FutureRowPresenterBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalGridView row;

  /**
   * Written by the subclass setters; read by the getters here and by FutureRowPresenterBindingImpl
   * when it applies bindings.
   */
  @Bindable
  protected CharSequence mTitle;

  @Bindable
  protected RecyclerViewAdapter mAdapter;

  /**
   * row is passed in already found, so this class does no view lookups of its own.
   */
  protected FutureRowPresenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalGridView row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.row = row;
  }

  /**
   * FutureRowPresenterBindingImpl stores the value and only schedules a rebind, so the label
   * changes on the next binding pass rather than during this call.
   */
  public abstract void setTitle(@Nullable CharSequence title);

  @Nullable
  public CharSequence getTitle() {
    return mTitle;
  }

  public abstract void setAdapter(@Nullable RecyclerViewAdapter adapter);

  @Nullable
  public RecyclerViewAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FutureRowPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller supply its own binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static FutureRowPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FutureRowPresenterBinding>inflateInternal(inflater, R.layout.future_row_presenter, root, attachToRoot, component);
  }

  @NonNull
  public static FutureRowPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FutureRowPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FutureRowPresenterBinding>inflateInternal(inflater, R.layout.future_row_presenter, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, and casts the result to this abstract
   * type.
   */
  public static FutureRowPresenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FutureRowPresenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FutureRowPresenterBinding)bind(component, view, R.layout.future_row_presenter);
  }
}
