/*
 * Binds the device authorization layout to typed fields: two buttons, three text views, a QR image
 * view, and the root MultiStateView, which is also exposed as loadingView. Both inflate overloads
 * build the tree and pass it to bind. bind finds each child by id in a fixed order and stops at
 * the first missing one with a NullPointerException that names it. When every view is found, it
 * builds the instance through the private constructor.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.kennyc.view.MultiStateView;

public final class FragmentDeviceAuthorizationBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView code;

  /**
   * This is the same object as rootView; bind takes it from the root instead of looking it up, so
   * the root can be reached publicly under this name.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final ImageViewCompat qrCode;

  @NonNull
  public final TextView siteUrl;

  @NonNull
  public final Button support;

  @NonNull
  public final TextView timeLeft;

  private FragmentDeviceAuthorizationBinding(@NonNull MultiStateView rootView, @NonNull Button back,
      @NonNull TextView code, @NonNull MultiStateView loadingView, @NonNull ImageViewCompat qrCode,
      @NonNull TextView siteUrl, @NonNull Button support, @NonNull TextView timeLeft) {
    this.rootView = rootView;
    this.back = back;
    this.code = code;
    this.loadingView = loadingView;
    this.qrCode = qrCode;
    this.siteUrl = siteUrl;
    this.support = support;
    this.timeLeft = timeLeft;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates without attaching so that the layout's root comes back; if attachToRoot is true,
    // the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_device_authorization, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // A cast rather than a lookup, so there is no null check; a root that is not a
      // MultiStateView throws ClassCastException here, before qrCode and the later views are
      // searched.
      MultiStateView loadingView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.qrCode;
      ImageViewCompat qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.siteUrl;
      TextView siteUrl = ViewBindings.findChildViewById(rootView, id);
      if (siteUrl == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.support;
      Button support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      // The first two arguments are the same root view, which fills both rootView and loadingView.
      return new FragmentDeviceAuthorizationBinding((MultiStateView) rootView, back, code,
          loadingView, qrCode, siteUrl, support, timeLeft);
    }
    // id still holds the last id assigned before the break, so the message names the view whose
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
