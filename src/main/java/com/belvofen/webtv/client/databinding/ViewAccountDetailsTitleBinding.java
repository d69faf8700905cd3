/*
 * Wraps a layout whose root is itself an AccountDetailsTitleView, exposing it both through getRoot
 * and as browseTitleGroup. There are no child lookups, so bind only checks for null and casts. A
 * root of any other type makes bind throw ClassCastException.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.modern.view.title.AccountDetailsTitleView;

public final class ViewAccountDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final AccountDetailsTitleView rootView;

  /**
   * Same instance as rootView; bind assigns both from one cast.
   */
  @NonNull
  public final AccountDetailsTitleView browseTitleGroup;

  private ViewAccountDetailsTitleBinding(@NonNull AccountDetailsTitleView rootView,
      @NonNull AccountDetailsTitleView browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public AccountDetailsTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the new root. The parent, if given,
    // only supplies layout parameters until the explicit addView.
    View root = inflater.inflate(R.layout.view_account_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountDetailsTitleBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name. Casting null would succeed and produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AccountDetailsTitleView browseTitleGroup = (AccountDetailsTitleView) rootView;

    return new ViewAccountDetailsTitleBinding((AccountDetailsTitleView) rootView,
        browseTitleGroup);
  }
}
