/*
 * Binds the fragment_prduct_activation layout, whose root is a MultiStateView, to typed references
 * for activate and back buttons and an EditTextCompat named code. bind finds the three children in
 * that order. It then reuses the root as loadingView, so getRoot and loadingView return the same
 * object. The holder is built only when all three lookups succeed; otherwise bind throws, naming
 * the first missing id.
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

public final class FragmentPrductActivationBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final Button activate;

  @NonNull
  public final Button back;

  @NonNull
  public final EditTextCompat code;

  /**
   * Same instance as rootView, because bind casts the root for both.
   */
  @NonNull
  public final MultiStateView loadingView;

  private FragmentPrductActivationBinding(@NonNull MultiStateView rootView,
      @NonNull Button activate, @NonNull Button back, @NonNull EditTextCompat code,
      @NonNull MultiStateView loadingView) {
    this.rootView = rootView;
    this.activate = activate;
    this.back = back;
    this.code = code;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrductActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrductActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added below with addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_prduct_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrductActivationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming the absent view, skipping the root cast and the
    // constructor.
    missingId: {
      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code;
      EditTextCompat code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // Done only after the three children are found; a root that is not a MultiStateView throws
      // ClassCastException here.
      MultiStateView loadingView = (MultiStateView) rootView;

      return new FragmentPrductActivationBinding((MultiStateView) rootView, activate, back, code,
          loadingView);
    }
    // Turns the int id into a name such as com.belvofen.webtv.client:id/code for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
