/*
 * Data-binding class for the tutorial playback footer. It is abstract and extends ViewDataBinding,
 * holding eleven view references plus a bindable fragment variable. A concrete subclass supplies
 * setFragment, while this class stores the shared references, exposes getFragment, and offers
 * inflate and bind overloads that all end in ViewDataBinding's layout-based helpers. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), and the deprecated ones
 * accept an explicit component.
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
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.ellas.ui.fragment.TutorialPlaybackFragment;
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class TutorialPlaybackFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton cc;

  @NonNull
  public final SubpixelTextView description;

  @NonNull
  public final SubpixelTextView duration;

  @NonNull
  public final FloatingActionButton ff;

  @NonNull
  public final FloatingActionButton next;

  @NonNull
  public final FloatingActionButton playPause;

  @NonNull
  public final SubpixelTextView position;

  @NonNull
  public final FloatingActionButton prev;

  @NonNull
  public final VideoSeekBar progress;

  @NonNull
  public final FloatingActionButton rev;

  @NonNull
  public final SubpixelTextView title;

  @Bindable
  protected TutorialPlaybackFragment mFragment;

  /**
   * The view references arrive already resolved; _bindingComponent, _root and _localFieldCount are
   * passed unchanged to ViewDataBinding.
   */
  protected TutorialPlaybackFooterViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton cc, SubpixelTextView description,
      SubpixelTextView duration, FloatingActionButton ff, FloatingActionButton next,
      FloatingActionButton playPause, SubpixelTextView position, FloatingActionButton prev,
      VideoSeekBar progress, FloatingActionButton rev, SubpixelTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cc = cc;
    this.description = description;
    this.duration = duration;
    this.ff = ff;
    this.next = next;
    this.playPause = playPause;
    this.position = position;
    this.prev = prev;
    this.progress = progress;
    this.rev = rev;
    this.title = title;
  }

  public abstract void setFragment(@Nullable TutorialPlaybackFragment fragment);

  @Nullable
  public TutorialPlaybackFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static TutorialPlaybackFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component, so callers need
    // not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialPlaybackFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding typed as this class; root
    // and attachToRoot keep their usual LayoutInflater meaning.
    return ViewDataBinding.<TutorialPlaybackFooterViewBinding>inflateInternal(inflater, R.layout.tutorial_playback_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialPlaybackFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialPlaybackFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, but with no parent and no attaching.
    return ViewDataBinding.<TutorialPlaybackFooterViewBinding>inflateInternal(inflater, R.layout.tutorial_playback_footer_view, null, false, component);
  }

  public static TutorialPlaybackFooterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialPlaybackFooterViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind binds the existing view as this layout id and returns a
    // general ViewDataBinding, hence the cast to this class.
    return (TutorialPlaybackFooterViewBinding)bind(component, view, R.layout.tutorial_playback_footer_view);
  }
}
