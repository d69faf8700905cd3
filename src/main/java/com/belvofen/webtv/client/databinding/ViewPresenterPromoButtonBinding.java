/*
 * Inflates the promo button layout, whose root is a single Button with no children to look up, and
 * wraps that Button as the binding root. bind only checks for null and then casts, so passing a
 * view that is not a Button throws ClassCastException.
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

public final class ViewPresenterPromoButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ViewPresenterPromoButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPresenterPromoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPresenterPromoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent afterwards, so bind receives the Button
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.view_presenter_promo_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPresenterPromoButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPresenterPromoButtonBinding((Button) rootView);
  }
}
