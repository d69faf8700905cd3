/*
 * Binds the voucher-authorization layout, rooted at a MultiStateView, to typed fields for its
 * three buttons, the voucher input and the root. The inflate overloads pass the new view to bind,
 * which returns only if every looked-up child exists and otherwise throws with the first missing
 * id. The root serves as loadingView, so that field and getRoot() return the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat;
import com.kennyc.view.MultiStateView;

public final class FragmentVoucherAuthorizationBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final Button back;

  /**
   * Filled with the root itself rather than a child, so it needs no lookup and can never be the
   * missing view.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final Button next;

  @NonNull
  public final Button support;

  @NonNull
  public final EditTextCompat voucher;

  /**
   * Reached only through bind, whose null checks ensure every argument is set.
   */
  private FragmentVoucherAuthorizationBinding(@NonNull MultiStateView rootView,
      @NonNull Button back, @NonNull MultiStateView loadingView, @NonNull Button next,
      @NonNull Button support, @NonNull EditTextCompat voucher) {
    this.rootView = rootView;
    this.back = back;
    this.loadingView = loadingView;
    this.next = next;
    this.support = support;
    this.voucher = voucher;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the inflated root that bind expects,
    // never the parent.
    View root = inflater.inflate(R.layout.fragment_voucher_authorization, parent, false);
    // parent has to be non-null whenever attachToParent is true, because it is used here without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be a MultiStateView, or the cast below throws ClassCastException once back has
   * been found.
   */
  @NonNull
  public static FragmentVoucherAuthorizationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws here before next,
      // support or voucher are checked.
      MultiStateView loadingView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.support;
      Button support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.voucher;
      EditTextCompat voucher = ViewBindings.findChildViewById(rootView, id);
      if (voucher == null) {
        break missingId;
      }

      return new FragmentVoucherAuthorizationBinding((MultiStateView) rootView, back, loadingView,
          next, support, voucher);
    }
    // id holds whichever of back, next, support or voucher was being looked up when the lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
