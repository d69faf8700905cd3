/*
 * Declares the data-binding class for the playback-finishing layout. It holds typed references to
 * the back button, the background image, the plot, title, year-duration and related-title texts,
 * the recommended-movies list and a SurfaceView. It also holds one bindable LiveData variable.
 * Instances come from ViewDataBinding's inflateInternal or bind, which return the concrete
 * subclass registered for this layout; that subclass implements setIsCollapsed. Each overload
 * without a component passes DataBindingUtil's default component to the matching deprecated
 * overload that takes one.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.google.android.material.button.MaterialButton;

public abstract class ViewPlaybackFinishingFutureBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton back;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final SubpixelTextView plot;

  @NonNull
  public final RecyclerView recommendedMovies;

  @NonNull
  public final SubpixelTextView relatedTitle;

  @NonNull
  public final SurfaceView surface;

  @NonNull
  public final SubpixelTextView title;

  @NonNull
  public final SubpixelTextView yearDuration;

  /**
   * Holds the LiveData given to the binding as the isCollapsed variable. It stays null until
   * something sets it, so getIsCollapsed can return null.
   */
  @Bindable
  protected LiveData<Boolean> mIsCollapsed;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which uses it to size its tracking of
   * observable local fields such as the LiveData in mIsCollapsed.
   */
  protected ViewPlaybackFinishingFutureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton back, AppCompatImageView background,
      SubpixelTextView plot, RecyclerView recommendedMovies, SubpixelTextView relatedTitle,
      SurfaceView surface, SubpixelTextView title, SubpixelTextView yearDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.background = background;
    this.plot = plot;
    this.recommendedMovies = recommendedMovies;
    this.relatedTitle = relatedTitle;
    this.surface = surface;
    this.title = title;
    this.yearDuration = yearDuration;
  }

  @Nullable
  public LiveData<Boolean> getIsCollapsed() {
    return mIsCollapsed;
  }

  /**
   * This method is abstract, so how the value reaches mIsCollapsed and the views depends on the
   * concrete subclass returned by inflate and bind.
   */
  public abstract void setIsCollapsed(@Nullable LiveData<Boolean> isCollapsed);

  @NonNull
  public static ViewPlaybackFinishingFutureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPlaybackFinishingFutureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, inflateInternal inflates the layout into root. It returns the
    // binding for the layout's own root view, not a binding for root.
    return ViewDataBinding.<ViewPlaybackFinishingFutureBinding>inflateInternal(inflater, R.layout.view_playback_finishing_future, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPlaybackFinishingFutureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPlaybackFinishingFutureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPlaybackFinishingFutureBinding>inflateInternal(inflater, R.layout.view_playback_finishing_future, null, false, component);
  }

  @NonNull
  public static ViewPlaybackFinishingFutureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPlaybackFinishingFutureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout ID through the given component and
    // the registered mapper, and the cast assumes the result is this class.
    return (ViewPlaybackFinishingFutureBinding)bind(component, view, R.layout.view_playback_finishing_future);
  }
}
