/*
 * Holds typed references to the views of the apps-list layout and creates them through the data
 * binding runtime. Each inflate overload inflates R.layout.activity_apps_list, and bind wraps a
 * view already inflated from it. The shorter overloads fill in
 * DataBindingUtil.getDefaultComponent() and hand off to the deprecated overloads that take the
 * component as Object. The runtime returns the concrete subclass, which looks the views up and
 * passes them to the protected constructor, so every field is set once and never reassigned.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.github.mmin18.widget.RealtimeBlurView;

public abstract class ActivityAppsListBinding extends ViewDataBinding {
  @NonNull
  public final VerticalGridView apps;

  @NonNull
  public final RealtimeBlurView blur;

  @NonNull
  public final TextClock date;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final SubpixelTextView downloadingLabel;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideEndSmall;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideStartSmall;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final Guideline guideTopSmall;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextClock time;

  /**
   * The runtime supplies every view already found in the inflated tree; _localFieldCount is the
   * number of observable fields the subclass tracks and goes to ViewDataBinding unchanged.
   */
  protected ActivityAppsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalGridView apps, RealtimeBlurView blur, TextClock date, LinearLayout download,
      SubpixelTextView downloadingLabel, Guideline guideEnd, Guideline guideEndSmall,
      Guideline guideStart, Guideline guideStartSmall, Guideline guideTop, Guideline guideTopSmall,
      ProgressBar progress, TextClock time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apps = apps;
    this.blur = blur;
    this.date = date;
    this.download = download;
    this.downloadingLabel = downloadingLabel;
    this.guideEnd = guideEnd;
    this.guideEndSmall = guideEndSmall;
    this.guideStart = guideStart;
    this.guideStartSmall = guideStartSmall;
    this.guideTop = guideTop;
    this.guideTopSmall = guideTopSmall;
    this.progress = progress;
    this.time = time;
  }

  /**
   * Parents the result under root only when attachToRoot is true; root still supplies layout
   * parameters when it is non-null.
   */
  @NonNull
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the runtime created for it, cast
    // to this type.
    return ViewDataBinding.<ActivityAppsListBinding>inflateInternal(inflater, R.layout.activity_apps_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view comes back unattached.
   */
  @NonNull
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAppsListBinding>inflateInternal(inflater, R.layout.activity_apps_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityAppsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAppsListBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves to ViewDataBinding's static bind, which looks up the binding for this layout id;
    // the cast assumes the view came from activity_apps_list.
    return (ActivityAppsListBinding)bind(component, view, R.layout.activity_apps_list);
  }
}
