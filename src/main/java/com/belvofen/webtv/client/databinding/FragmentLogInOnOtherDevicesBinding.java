/*
 * Binds the layout for logging in on other devices. The root is a PersistentFocusWrapper holding
 * ten children: text views, two MaterialButtons, a LinearLayout, a MultiStateView, an image view,
 * a CardView and an ImageViewCompat. inflate inflates without attaching, adds the root to the
 * parent when asked, and then calls bind. bind resolves the children one by one in declaration
 * order from several R classes. The first child not found stops the lookup and raises
 * NullPointerException with that id's resource name, so a layout missing several views reports
 * only the earliest in this order.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;
import com.google.android.material.button.MaterialButton;
import com.kennyc.view.MultiStateView;

/**
 * The root type is PersistentFocusWrapper, and getRoot returns it typed as such.
 */
public final class FragmentLogInOnOtherDevicesBinding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final TextView codeExpiredMessage;

  @NonNull
  public final MaterialButton goBack;

  @NonNull
  public final LinearLayout instructions;

  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final CardView qr;

  @NonNull
  public final ImageViewCompat qrCode;

  @NonNull
  public final MaterialButton refresh;

  @NonNull
  public final TextView secondsLeft;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind after all ten lookups succeed.
   */
  private FragmentLogInOnOtherDevicesBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull TextView codeExpiredMessage, @NonNull MaterialButton goBack,
      @NonNull LinearLayout instructions, @NonNull MultiStateView loadingView,
      @NonNull AppCompatImageView logo, @NonNull CardView qr, @NonNull ImageViewCompat qrCode,
      @NonNull MaterialButton refresh, @NonNull TextView secondsLeft, @NonNull TextView title) {
    this.rootView = rootView;
    this.codeExpiredMessage = codeExpiredMessage;
    this.goBack = goBack;
    this.instructions = instructions;
    this.loadingView = loadingView;
    this.logo = logo;
    this.qr = qr;
    this.qrCode = qrCode;
    this.refresh = refresh;
    this.secondsLeft = secondsLeft;
    this.title = title;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogInOnOtherDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogInOnOtherDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the parent only supplies layout params and the view is added
    // at most once.
    View root = inflater.inflate(R.layout.fragment_log_in_on_other_devices, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogInOnOtherDevicesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one
    int id;
    // Labelled block: each failed lookup breaks out with id set to the view just searched. For
    // example, if refresh is absent, the message names the refresh id even when secondsLeft is
    // also missing.
    missingId: {
      // findChildViewById searches the root's descendants and returns null when none has the id.
      id = ott.i5.mw.client.tv.launcher.R.id.codeExpiredMessage;
      TextView codeExpiredMessage = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiredMessage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.goBack;
      MaterialButton goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.instructions;
      LinearLayout instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.loadingView;
      // The returned view is cast to MultiStateView on assignment; a different view type with this
      // id throws ClassCastException.
      MultiStateView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The logo id is the same leanback preference id that FragmentInfoBinding uses, but here it
      // is cast to AppCompatImageView, so the view must be of that type in this layout.
      id = androidx.leanback.preference.R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // qr is the one id resolved through the app's own R class; the others come from the
      // launcher, leanback preference and media R classes.
      id = R.id.qr;
      CardView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.qrCode;
      ImageViewCompat qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.refresh;
      MaterialButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.secondsLeft;
      TextView secondsLeft = ViewBindings.findChildViewById(rootView, id);
      if (secondsLeft == null) {
        break missingId;
      }

      // title is the last lookup, so it is reported only when every earlier view was found.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a PersistentFocusWrapper; any other type throws
      // ClassCastException.
      return new FragmentLogInOnOtherDevicesBinding((PersistentFocusWrapper) rootView,
          codeExpiredMessage, goBack, instructions, loadingView, logo, qr, qrCode, refresh,
          secondsLeft, title);
    }
    // Converts the numeric id held at the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
