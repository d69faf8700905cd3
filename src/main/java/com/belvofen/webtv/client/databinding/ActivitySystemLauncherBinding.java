/*
 * Abstract data binding for the system launcher screen, holding typed references to the views of
 * R.layout.activity_system_launcher and one bindable variable, the SystemLauncherActivity. The
 * inflate and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads. Those ask the data binding runtime to inflate or wrap the layout, and the
 * runtime builds the concrete subclass, which passes the found views to the protected constructor.
 * Callers then hand the activity to setActivity, which the subclass implements; getActivity reads
 * back the stored value, which is null until it is set.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.future.ui.veiw.IndicatorViewPager;
import com.belvofen.webtv.client.launcher.SystemLauncherActivity;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public abstract class ActivitySystemLauncherBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout apps;

  @NonNull
  public final TextClock date;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final SubpixelTextView downloadingLabel;

  @NonNull
  public final FrameLayout fifthApp;

  @NonNull
  public final FrameLayout firstApp;

  @NonNull
  public final FrameLayout fourthApp;

  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final TextClock hours;

  @NonNull
  public final LinearLayout indicators;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final ImageViewCompat logo2;

  @NonNull
  public final ImageViewCompat mainApp;

  @NonNull
  public final TextClock minutes;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final IndicatorViewPager promos;

  @NonNull
  public final FrameLayout promosContainer;

  @NonNull
  public final FrameLayout secondApp;

  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final FrameLayout thirdApp;

  @Bindable
  protected SystemLauncherActivity mActivity;

  /**
   * Each view argument is stored in the field of the same name; the parent class gets only the
   * component, the root and the observable-field count.
   */
  protected ActivitySystemLauncherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout apps, TextClock date, LinearLayout download,
      SubpixelTextView downloadingLabel, FrameLayout fifthApp, FrameLayout firstApp,
      FrameLayout fourthApp, Guideline guideBottom, Guideline guideEnd, Guideline guideStart,
      Guideline guideTop, TextClock hours, LinearLayout indicators, AppCompatImageView logo,
      ImageViewCompat logo2, ImageViewCompat mainApp, TextClock minutes, ProgressBar progress,
      IndicatorViewPager promos, FrameLayout promosContainer, FrameLayout secondApp,
      FrameLayout settings, FrameLayout thirdApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apps = apps;
    this.date = date;
    this.download = download;
    this.downloadingLabel = downloadingLabel;
    this.fifthApp = fifthApp;
    this.firstApp = firstApp;
    this.fourthApp = fourthApp;
    this.guideBottom = guideBottom;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.guideTop = guideTop;
    this.hours = hours;
    this.indicators = indicators;
    this.logo = logo;
    this.logo2 = logo2;
    this.mainApp = mainApp;
    this.minutes = minutes;
    this.progress = progress;
    this.promos = promos;
    this.promosContainer = promosContainer;
    this.secondApp = secondApp;
    this.settings = settings;
    this.thirdApp = thirdApp;
  }

  /**
   * Implemented by the concrete subclass, which owns how the value is stored and bound.
   */
  public abstract void setActivity(@Nullable SystemLauncherActivity activity);

  /**
   * Returns the last activity stored in mActivity, or null if none has been set.
   */
  @Nullable
  public SystemLauncherActivity getActivity() {
    return mActivity;
  }

  /**
   * Delegates with the default component; root gives layout parameters and becomes the parent only
   * when attachToRoot is true.
   */
  @NonNull
  public static ActivitySystemLauncherBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivitySystemLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this call to activity_system_launcher; the runtime returns the matching
    // subclass, cast to this type.
    return ViewDataBinding.<ActivitySystemLauncherBinding>inflateInternal(inflater, R.layout.activity_system_launcher, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ActivitySystemLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivitySystemLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<ActivitySystemLauncherBinding>inflateInternal(inflater, R.layout.activity_system_launcher, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static ActivitySystemLauncherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivitySystemLauncherBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with this layout id; the cast assumes the view's tree
    // came from activity_system_launcher.
    return (ActivitySystemLauncherBinding)bind(component, view, R.layout.activity_system_launcher);
  }
}
