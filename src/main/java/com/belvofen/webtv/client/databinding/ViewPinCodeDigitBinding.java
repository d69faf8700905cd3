/*
 * Binds the pin code digit layout, whose content is inflated straight into a ViewGroup supplied by
 * the caller. inflate adds that content to parent and then binds against parent itself, so parent
 * becomes the binding's root. bind finds the digit TextView, then the down icon, then the up icon,
 * all through the app's R IDs. The first one it cannot find ends the lookup with a
 * NullPointerException that names its resource.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class ViewPinCodeDigitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView digit;

  @NonNull
  public final ImageViewCompat downIcon;

  @NonNull
  public final ImageViewCompat upIcon;

  private ViewPinCodeDigitBinding(@NonNull View rootView, @NonNull TextView digit,
      @NonNull ImageViewCompat downIcon, @NonNull ImageViewCompat upIcon) {
    this.rootView = rootView;
    this.digit = digit;
    this.downIcon = downIcon;
    this.upIcon = upIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinCodeDigitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated content has no root of its own to return. A null
    // parent fails here, with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent. As a result, the
    // binding's getRoot returns the caller's parent rather than a new view.
    inflater.inflate(R.layout.view_pin_code_digit, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPinCodeDigitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.digit;
      TextView digit = ViewBindings.findChildViewById(rootView, id);
      if (digit == null) {
        break missingId;
      }

      id = R.id.downIcon;
      ImageViewCompat downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.upIcon;
      ImageViewCompat upIcon = ViewBindings.findChildViewById(rootView, id);
      if (upIcon == null) {
        break missingId;
      }

      return new ViewPinCodeDigitBinding(rootView, digit, downIcon, upIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
