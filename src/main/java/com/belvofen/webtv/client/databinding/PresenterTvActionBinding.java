/*
 * Binds the presenter_tv_action layout, whose root is a Button that also serves as the button
 * field. bind does no child lookups, so it fails only on a null root or a root that is not a
 * Button.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;

public final class PresenterTvActionBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button button;

  private PresenterTvActionBinding(@NonNull Button rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterTvActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterTvActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_tv_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterTvActionBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this check stops a binding from being built with
    // null @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // After this cast, button and rootView are the same object.
    Button button = (Button) rootView;

    return new PresenterTvActionBinding((Button) rootView, button);
  }
}
