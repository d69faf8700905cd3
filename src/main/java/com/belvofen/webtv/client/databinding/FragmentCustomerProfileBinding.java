/*
 * Binds the customer profile layout, whose MultiStateView root holds the profile text fields, a
 * circular avatar and three buttons: edit profile, log in on another device and log out. bind
 * locates fourteen children in a fixed order, treats the root as loadingView, and builds the
 * holder only when every child is present. inflate feeds bind a freshly inflated view. All fields
 * are final and set once, so a binding stays tied to the view tree it was built from.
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
import com.belvofen.webtv.client.SubpixelTextView;
import com.kennyc.view.MultiStateView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentCustomerProfileBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final SubpixelTextView activeDevicesCount;

  @NonNull
  public final SubpixelTextView activeSubscriptionsCount;

  @NonNull
  public final SubpixelTextView address;

  /**
   * A view separate from address, found by its own id; both must exist for bind to succeed.
   */
  @NonNull
  public final SubpixelTextView addressLabel;

  /**
   * bind assigns the found view to this type, so a view with this id that is not a CircleImageView
   * fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final Button editProfile;

  @NonNull
  public final SubpixelTextView email;

  @NonNull
  public final SubpixelTextView fullName;

  /**
   * When built by bind, this is the same object as rootView, exposed under a second name.
   */
  @NonNull
  public final MultiStateView loadingView;

  /**
   * One of the layout's three Buttons, alongside editProfile and logout.
   */
  @NonNull
  public final Button logInOnOtherDevice;

  @NonNull
  public final Button logout;

  @NonNull
  public final SubpixelTextView nickname;

  @NonNull
  public final SubpixelTextView paymentMethod;

  @NonNull
  public final SubpixelTextView phone;

  /**
   * A label found by its own id, separate from the phone value view.
   */
  @NonNull
  public final SubpixelTextView phoneLabel;

  /**
   * Private. The parameter order must match the argument order in bind, because many parameters
   * share the type SubpixelTextView and a swap would still compile.
   */
  private FragmentCustomerProfileBinding(@NonNull MultiStateView rootView,
      @NonNull SubpixelTextView activeDevicesCount,
      @NonNull SubpixelTextView activeSubscriptionsCount, @NonNull SubpixelTextView address,
      @NonNull SubpixelTextView addressLabel, @NonNull CircleImageView avatar,
      @NonNull Button editProfile, @NonNull SubpixelTextView email,
      @NonNull SubpixelTextView fullName, @NonNull MultiStateView loadingView,
      @NonNull Button logInOnOtherDevice, @NonNull Button logout, @NonNull SubpixelTextView nickname,
      @NonNull SubpixelTextView paymentMethod, @NonNull SubpixelTextView phone,
      @NonNull SubpixelTextView phoneLabel) {
    this.rootView = rootView;
    this.activeDevicesCount = activeDevicesCount;
    this.activeSubscriptionsCount = activeSubscriptionsCount;
    this.address = address;
    this.addressLabel = addressLabel;
    this.avatar = avatar;
    this.editProfile = editProfile;
    this.email = email;
    this.fullName = fullName;
    this.loadingView = loadingView;
    this.logInOnOtherDevice = logInOnOtherDevice;
    this.logout = logout;
    this.nickname = nickname;
    this.paymentMethod = paymentMethod;
    this.phone = phone;
    this.phoneLabel = phoneLabel;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent can still supply layout parameters, then adds the root
    // only on request. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_customer_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Fourteen lookups run in field order. If, for example, email and phone are both absent, email
    // is reported because it is searched first.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.activeDevicesCount;
      SubpixelTextView activeDevicesCount = ViewBindings.findChildViewById(rootView, id);
      if (activeDevicesCount == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.activeSubscriptionsCount;
      SubpixelTextView activeSubscriptionsCount = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionsCount == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.address;
      SubpixelTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.addressLabel;
      SubpixelTextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Buttons are fetched the same way as the text views. A view with this id that is not a
      // Button fails with ClassCastException at this assignment.
      id = R.id.editProfile;
      Button editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.email;
      SubpixelTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.fullName;
      SubpixelTextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      // loadingView is the root itself. It sits in field order but does not change id, so a later
      // break still reports the id that actually failed.
      MultiStateView loadingView = (MultiStateView) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.logInOnOtherDevice;
      Button logInOnOtherDevice = ViewBindings.findChildViewById(rootView, id);
      if (logInOnOtherDevice == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.nickname;
      SubpixelTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      SubpixelTextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.phone;
      SubpixelTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.phoneLabel;
      SubpixelTextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root is cast to
      // MultiStateView, which throws ClassCastException for any other root type.
      return new FragmentCustomerProfileBinding((MultiStateView) rootView, activeDevicesCount,
          activeSubscriptionsCount, address, addressLabel, avatar, editProfile, email, fullName,
          loadingView, logInOnOtherDevice, logout, nickname, paymentMethod, phone, phoneLabel);
    }
    // Reached only via a break, with id naming the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
