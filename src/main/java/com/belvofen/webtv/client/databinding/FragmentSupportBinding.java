/*
 * Holds typed references to the views of the support screen layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the inflate methods
 * or pass an already inflated root to bind. Both paths end in bind, which looks up every child by
 * id, wraps the nested header in its own binding, and fails on the first view it cannot find. Once
 * built, an instance only hands out the views it captured, and its root ConstraintLayout is also
 * stored as contentContainer.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so each
 * instance reflects one bind in which every required view was found.
 */
public final class FragmentSupportBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind stores the same object in contentContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button back;

  @NonNull
  public final CardView content;

  /**
   * Not a separate child view: bind fills it with the root itself, so this field and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView deviceBrand;

  @NonNull
  public final TextView deviceModel;

  @NonNull
  public final TextView deviceSerial;

  @NonNull
  public final TextView deviceSerialLabel;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView ethernetMac;

  @NonNull
  public final TextView ethernetMacLabel;

  @NonNull
  public final TextView generalEmail;

  /**
   * A nested binding for the header rather than a raw view, built by
   * FragmentSupportHeaderBinding.bind from the view found under the header id.
   */
  @NonNull
  public final FragmentSupportHeaderBinding header;

  @NonNull
  public final TextView localIp;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView publicIp;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final CardView supportInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView udid;

  @NonNull
  public final TextView wifiMac;

  @NonNull
  public final TextView wifiMacLabel;

  /**
   * Only stores the views that bind has already found and checked for null, and does no lookups or
   * checks of its own.
   */
  private FragmentSupportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull TextView appVersion, @NonNull Button back, @NonNull CardView content,
      @NonNull ConstraintLayout contentContainer, @NonNull LinearLayout contentLayout,
      @NonNull TextView description, @NonNull TextView deviceBrand, @NonNull TextView deviceModel,
      @NonNull TextView deviceSerial, @NonNull TextView deviceSerialLabel,
      @NonNull TextView deviceType, @NonNull TextView email, @NonNull TextView emailLabel,
      @NonNull TextView ethernetMac, @NonNull TextView ethernetMacLabel,
      @NonNull TextView generalEmail, @NonNull FragmentSupportHeaderBinding header,
      @NonNull TextView localIp, @NonNull TextView name, @NonNull TextView nameLabel,
      @NonNull TextView publicIp, @NonNull TextView site, @NonNull TextView subTitle,
      @NonNull TextView supportEmail, @NonNull CardView supportInfo, @NonNull TextView title,
      @NonNull TextView titleText, @NonNull TextView udid, @NonNull TextView wifiMac,
      @NonNull TextView wifiMacLabel) {
    this.rootView = rootView;
    this.address = address;
    this.appVersion = appVersion;
    this.back = back;
    this.content = content;
    this.contentContainer = contentContainer;
    this.contentLayout = contentLayout;
    this.description = description;
    this.deviceBrand = deviceBrand;
    this.deviceModel = deviceModel;
    this.deviceSerial = deviceSerial;
    this.deviceSerialLabel = deviceSerialLabel;
    this.deviceType = deviceType;
    this.email = email;
    this.emailLabel = emailLabel;
    this.ethernetMac = ethernetMac;
    this.ethernetMacLabel = ethernetMacLabel;
    this.generalEmail = generalEmail;
    this.header = header;
    this.localIp = localIp;
    this.name = name;
    this.nameLabel = nameLabel;
    this.publicIp = publicIp;
    this.site = site;
    this.subTitle = subTitle;
    this.supportEmail = supportEmail;
    this.supportInfo = supportInfo;
    this.title = title;
    this.titleText = titleText;
    this.udid = udid;
    this.wifiMac = wifiMac;
    this.wifiMacLabel = wifiMacLabel;
  }

  /**
   * Returns the root captured at bind time, which is the view to add to a hierarchy or hand to the
   * host.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, so the parent still supplies layout params
    // for the root's XML layout attributes and inflate returns the layout's own root rather than
    // the parent; the addView below then does the attaching.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because a null parent makes
      // this call throw a NullPointerException.
      parent.addView(root);
    }
    // Lookups run after attaching, so a missing child still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, and each step writes it before searching, so after a break it
    // names the view that was not found.
    int id;
    // Any missing view breaks out of this labelled block to the error path below, and reaching the
    // return inside means every lookup succeeded. Lookups run in the listed order and stop at the
    // first miss. For example, if address, appVersion and back are found but content is absent, id
    // still holds the content id and only that name is reported.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.address;
      // findChildViewById searches below the root, and its result type is inferred from the
      // variable, so a view of another class under this id fails with a ClassCastException rather
      // than the missing-view error.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = com.bumptech.glide.R.id.content;
      CardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself serves as the content container, so it is cast here instead of being
      // searched for, since findChildViewById only looks below the root. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = ott.i5.mw.client.tv.launcher.R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = androidx.leanback.preference.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceBrand;
      TextView deviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (deviceBrand == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceModel;
      TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceSerial;
      TextView deviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerial == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceSerialLabel;
      TextView deviceSerialLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerialLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceType;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.ethernetMac;
      TextView ethernetMac = ViewBindings.findChildViewById(rootView, id);
      if (ethernetMac == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.ethernetMacLabel;
      TextView ethernetMacLabel = ViewBindings.findChildViewById(rootView, id);
      if (ethernetMacLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.generalEmail;
      TextView generalEmail = ViewBindings.findChildViewById(rootView, id);
      if (generalEmail == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.header;
      // Kept as a plain View because it is passed on to the header's own binding, which casts it
      // to LinearLayout.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any failure in the header's bind propagates from here before the remaining lookups run.
      FragmentSupportHeaderBinding headerBinding = FragmentSupportHeaderBinding.bind(header);

      id = ott.i5.mw.client.tv.launcher.R.id.localIp;
      TextView localIp = ViewBindings.findChildViewById(rootView, id);
      if (localIp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.publicIp;
      TextView publicIp = ViewBindings.findChildViewById(rootView, id);
      if (publicIp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.site;
      TextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.supportEmail;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.supportInfo;
      CardView supportInfo = ViewBindings.findChildViewById(rootView, id);
      if (supportInfo == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.udid;
      TextView udid = ViewBindings.findChildViewById(rootView, id);
      if (udid == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.wifiMac;
      TextView wifiMac = ViewBindings.findChildViewById(rootView, id);
      if (wifiMac == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.wifiMacLabel;
      TextView wifiMacLabel = ViewBindings.findChildViewById(rootView, id);
      if (wifiMacLabel == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, because most
      // parameters share the type TextView and a swap would still compile.
      return new FragmentSupportBinding((ConstraintLayout) rootView, address, appVersion, back,
          content, contentContainer, contentLayout, description, deviceBrand, deviceModel,
          deviceSerial, deviceSerialLabel, deviceType, email, emailLabel, ethernetMac,
          ethernetMacLabel, generalEmail, headerBinding, localIp, name, nameLabel, publicIp, site,
          subTitle, supportEmail, supportInfo, title, titleText, udid, wifiMac, wifiMacLabel);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message;
    // an id with no matching resource would make this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails at bind time, not later at the first use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
