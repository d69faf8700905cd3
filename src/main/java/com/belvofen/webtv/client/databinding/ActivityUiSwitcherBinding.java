/*
 * Abstract data binding for the UI switcher screen: typed references to the views of
 * R.layout.activity_ui_switcher plus one bindable variable holding the UISelectorActivity.
 * Creation goes through the data binding runtime, either by inflating the layout or by wrapping an
 * existing view. The shorter overloads only add DataBindingUtil.getDefaultComponent() before
 * calling the deprecated forms that take the component as Object. The runtime's concrete subclass
 * passes the views it found to the protected constructor and implements setActivity; getActivity
 * reads the field back.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.UISelectorActivity;

public abstract class ActivityUiSwitcherBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView subTitle2;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final TextSwitcher uiDescription;

  @NonNull
  public final ImageSwitcher uiLogo;

  @NonNull
  public final TextSwitcher uiTitle;

  @Bindable
  protected UISelectorActivity mActivity;

  /**
   * Views arrive already located by the runtime and are copied into final fields, so they never
   * change after construction.
   */
  protected ActivityUiSwitcherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, Barrier barrier, Guideline guideLine, AppCompatImageView logo, Button next,
      RecyclerView options, AppCompatTextView subTitle, AppCompatTextView subTitle2,
      AppCompatTextView title, AppCompatTextView title2, TextSwitcher uiDescription,
      ImageSwitcher uiLogo, TextSwitcher uiTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.barrier = barrier;
    this.guideLine = guideLine;
    this.logo = logo;
    this.next = next;
    this.options = options;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.title = title;
    this.title2 = title2;
    this.uiDescription = uiDescription;
    this.uiLogo = uiLogo;
    this.uiTitle = uiTitle;
  }

  /**
   * The concrete subclass implements storage of the activity.
   */
  public abstract void setActivity(@Nullable UISelectorActivity activity);

  /**
   * May return null when setActivity has not been called or was called with null.
   */
  @Nullable
  public UISelectorActivity getActivity() {
    return mActivity;
  }

  /**
   * Attaches to root only when attachToRoot is true; root supplies layout parameters whenever it
   * is non-null.
   */
  @NonNull
  public static ActivityUiSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityUiSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding the runtime made for it.
    return ViewDataBinding.<ActivityUiSwitcherBinding>inflateInternal(inflater, R.layout.activity_ui_switcher, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment; the default component is added here.
   */
  @NonNull
  public static ActivityUiSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityUiSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUiSwitcherBinding>inflateInternal(inflater, R.layout.activity_ui_switcher, null, false, component);
  }

  /**
   * Binds an existing view from this layout instead of inflating.
   */
  public static ActivityUiSwitcherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityUiSwitcherBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves to ViewDataBinding's three-argument static bind; the cast expects the view to have
    // come from activity_ui_switcher.
    return (ActivityUiSwitcherBinding)bind(component, view, R.layout.activity_ui_switcher);
  }
}
