/*
 * Binds the device code authorization layout, rooted in a LinearLayout, to typed fields: a code
 * text view, a guidance container, a QR image view, a site text view and a time text view. Both
 * inflate overloads build the tree and hand it to bind. bind looks up each view by id in order,
 * then either constructs the instance or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class FragmentDeviceCodeAuthorizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  /**
   * This field is a LinearLayout container, not a text view, so callers work with it as a view
   * group.
   */
  @NonNull
  public final LinearLayout guidanceDescription;

  @NonNull
  public final ImageViewCompat qrCode;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView time;

  private FragmentDeviceCodeAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView code, @NonNull LinearLayout guidanceDescription,
      @NonNull ImageViewCompat qrCode, @NonNull TextView site, @NonNull TextView time) {
    this.rootView = rootView;
    this.code = code;
    this.guidanceDescription = guidanceDescription;
    this.qrCode = qrCode;
    this.site = site;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceCodeAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCodeAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates without attaching so that the layout's root comes back; attachToRoot true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_device_code_authorization, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCodeAuthorizationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // This id, like the one used for time, comes from a library R class rather than the app's
      // own, so the layout must use those same ids for these lookups to succeed.
      id = androidx.leanback.preference.R.id.guidance_description;
      LinearLayout guidanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (guidanceDescription == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.qrCode;
      ImageViewCompat qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.site;
      TextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      // This is the last lookup; if only time is missing, the error message names this id.
      id = androidx.media.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type makes this cast throw
      // ClassCastException after all lookups have passed.
      return new FragmentDeviceCodeAuthorizationBinding((LinearLayout) rootView, code,
          guidanceDescription, qrCode, site, time);
    }
    // Runs only after a break, with id set to the failed lookup's id, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
