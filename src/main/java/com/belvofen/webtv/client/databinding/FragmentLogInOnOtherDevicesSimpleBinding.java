/*
 * Collects the views of the fragment_log_in_on_other_devices_simple layout into one object, so
 * callers reach each child through a typed final field instead of repeated id lookups. Both
 * inflate overloads inflate that layout and pass its root to bind. bind finds every child by id,
 * throws at the first one it cannot find, and otherwise hands them all to the private constructor.
 * A built instance therefore never holds a null field, and its root must be a
 * PersistentFocusWrapper.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.kennyc.view.MultiStateView;

/**
 * Instances come only from bind, because the constructor is private; the references are final and
 * stay fixed for the life of the binding.
 */
public final class FragmentLogInOnOtherDevicesSimpleBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; typed as the wrapper class so callers of
   * getRoot need no cast.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final SubpixelTextView codeExpiredMessage;

  @NonNull
  public final Button goBack;

  @NonNull
  public final LinearLayout instructions;

  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final ImageViewCompat logo;

  @NonNull
  public final CardView qr;

  @NonNull
  public final ImageViewCompat qrCode;

  @NonNull
  public final Button refresh;

  @NonNull
  public final SubpixelTextView timer;

  @NonNull
  public final SubpixelTextView title;

  /**
   * Stores the references exactly as given; bind has already checked each one for null, which is
   * what keeps the non-null annotations true.
   */
  private FragmentLogInOnOtherDevicesSimpleBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull SubpixelTextView codeExpiredMessage, @NonNull Button goBack,
      @NonNull LinearLayout instructions, @NonNull MultiStateView loadingView,
      @NonNull ImageViewCompat logo, @NonNull CardView qr, @NonNull ImageViewCompat qrCode,
      @NonNull Button refresh, @NonNull SubpixelTextView timer, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.codeExpiredMessage = codeExpiredMessage;
    this.goBack = goBack;
    this.instructions = instructions;
    this.loadingView = loadingView;
    this.logo = logo;
    this.qr = qr;
    this.qrCode = qrCode;
    this.refresh = refresh;
    this.timer = timer;
    this.title = title;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, and the
   * result is left detached.
   */
  @NonNull
  public static FragmentLogInOnOtherDevicesSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand afterwards, so parent
   * only supplies layout params during inflation; passing attachToParent true with a null parent
   * fails at addView.
   */
  @NonNull
  public static FragmentLogInOnOtherDevicesSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_log_in_on_other_devices_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogInOnOtherDevicesSimpleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first absent view ends the block with id still holding
    // its value, so when several views are missing only the earliest in this order is reported.
    missingId: {
      id = R.id.codeExpiredMessage;
      SubpixelTextView codeExpiredMessage = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiredMessage == null) {
        break missingId;
      }

      id = R.id.goBack;
      Button goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.instructions;
      LinearLayout instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageViewCompat logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qr;
      CardView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageViewCompat qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.timer;
      SubpixelTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is another type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentLogInOnOtherDevicesSimpleBinding((PersistentFocusWrapper) rootView,
          codeExpiredMessage, goBack, instructions, loadingView, logo, qr, qrCode, refresh, timer,
          title);
    }
    // Example: if codeExpiredMessage and goBack are found but instructions is not, id equals
    // R.id.instructions, and the message ends with that resource's full name in
    // package:id/instructions form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
