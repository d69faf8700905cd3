/*
 * Binds the customer support layout to typed fields so callers can set text on its views without
 * looking them up again. Both inflate overloads build the view tree from the layout resource and
 * hand it to bind. bind finds twenty-six TextViews under the root by id and passes them, together
 * with the root, to the private constructor. The views are found once and kept in final fields.
 * Any view that cannot be found stops binding with a NullPointerException that names the first
 * absent id, and the root must be a ScrollView for the final cast to succeed.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;

/**
 * Instances come only from bind, because the constructor is private and both inflate overloads end
 * in bind, so every instance has passed the full set of lookups.
 */
public final class FragmentCustomerSupportBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; it is the same view object that bind
   * received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public TextView is a descendant of rootView found by its id in bind; none is null after
   * construction, because bind throws instead of passing on a missing view.
   */
  @NonNull
  public final TextView address;

  /**
   * Most fields pair a value view with a label view, such as customerEmail with
   * customerEmailLabel; address, deviceType, providerName and site have no label field.
   */
  @NonNull
  public final TextView customerEmail;

  @NonNull
  public final TextView customerEmailLabel;

  @NonNull
  public final TextView customerId;

  @NonNull
  public final TextView customerIdLabel;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerNameLabel;

  @NonNull
  public final TextView deviceBrand;

  @NonNull
  public final TextView deviceBrandLabel;

  @NonNull
  public final TextView deviceModel;

  @NonNull
  public final TextView deviceModelLabel;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final TextView ethernetMac;

  @NonNull
  public final TextView ethernetMacLabel;

  @NonNull
  public final TextView infoEmail;

  @NonNull
  public final TextView infoEmailLabel;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView publicIp;

  @NonNull
  public final TextView publicIpLabel;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final TextView supportEmailLabel;

  @NonNull
  public final TextView udid;

  @NonNull
  public final TextView udidLabel;

  @NonNull
  public final TextView wifiMac;

  @NonNull
  public final TextView wifiMacLabel;

  /**
   * Only stores references; every null check happens in bind, so the constructor assumes each
   * argument was already found under rootView.
   */
  private FragmentCustomerSupportBinding(@NonNull ScrollView rootView, @NonNull TextView address,
      @NonNull TextView customerEmail, @NonNull TextView customerEmailLabel,
      @NonNull TextView customerId, @NonNull TextView customerIdLabel,
      @NonNull TextView customerName, @NonNull TextView customerNameLabel,
      @NonNull TextView deviceBrand, @NonNull TextView deviceBrandLabel,
      @NonNull TextView deviceModel, @NonNull TextView deviceModelLabel,
      @NonNull TextView deviceType, @NonNull TextView ethernetMac,
      @NonNull TextView ethernetMacLabel, @NonNull TextView infoEmail,
      @NonNull TextView infoEmailLabel, @NonNull TextView providerName,
      @NonNull TextView publicIp, @NonNull TextView publicIpLabel, @NonNull TextView site,
      @NonNull TextView supportEmail, @NonNull TextView supportEmailLabel, @NonNull TextView udid,
      @NonNull TextView udidLabel, @NonNull TextView wifiMac, @NonNull TextView wifiMacLabel) {
    this.rootView = rootView;
    this.address = address;
    this.customerEmail = customerEmail;
    this.customerEmailLabel = customerEmailLabel;
    this.customerId = customerId;
    this.customerIdLabel = customerIdLabel;
    this.customerName = customerName;
    this.customerNameLabel = customerNameLabel;
    this.deviceBrand = deviceBrand;
    this.deviceBrandLabel = deviceBrandLabel;
    this.deviceModel = deviceModel;
    this.deviceModelLabel = deviceModelLabel;
    this.deviceType = deviceType;
    this.ethernetMac = ethernetMac;
    this.ethernetMacLabel = ethernetMacLabel;
    this.infoEmail = infoEmail;
    this.infoEmailLabel = infoEmailLabel;
    this.providerName = providerName;
    this.publicIp = publicIp;
    this.publicIpLabel = publicIpLabel;
    this.site = site;
    this.supportEmail = supportEmail;
    this.supportEmailLabel = supportEmailLabel;
    this.udid = udid;
    this.udidLabel = udidLabel;
    this.wifiMac = wifiMac;
    this.wifiMacLabel = wifiMacLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the stored root typed as ScrollView, which narrows the View return type of the
    // ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static FragmentCustomerSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the returned root is inflated without a
    // parent and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false to the inflater so the layout's own root comes back rather than the parent; the
    // parent, if given, is used only while inflating, and attaching happens below by hand.
    View root = inflater.inflate(R.layout.fragment_customer_support, parent, false);
    // When attachToRoot is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToRoot) {
      parent.addView(root);
    }
    // Lookup and validation are shared with callers that already hold an inflated view and call
    // bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerSupportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with one break; the block
    // ends in a return, so the code after it runs only when a lookup has failed.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.address;
      // findChildViewById looks for the id among rootView's children and their descendants; a null
      // result means the inflated tree has no view with that id.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first failure, so the error names the
      // earliest missing view: with address present but customerEmail absent, id still holds
      // customerEmail's id when the break runs.
      id = ott.i5.mw.client.tv.launcher.R.id.customerEmail;
      TextView customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.customerEmailLabel;
      TextView customerEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.customerId;
      TextView customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.customerIdLabel;
      TextView customerIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (customerIdLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.customerNameLabel;
      TextView customerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (customerNameLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceBrand;
      TextView deviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (deviceBrand == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceBrandLabel;
      TextView deviceBrandLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceBrandLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceModel;
      TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceModelLabel;
      TextView deviceModelLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.deviceType;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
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

      id = ott.i5.mw.client.tv.launcher.R.id.infoEmail;
      TextView infoEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoEmail == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.infoEmailLabel;
      TextView infoEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoEmailLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.providerName;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.publicIp;
      TextView publicIp = ViewBindings.findChildViewById(rootView, id);
      if (publicIp == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.publicIpLabel;
      TextView publicIpLabel = ViewBindings.findChildViewById(rootView, id);
      if (publicIpLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.site;
      TextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.supportEmail;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.supportEmailLabel;
      TextView supportEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (supportEmailLabel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.udid;
      TextView udid = ViewBindings.findChildViewById(rootView, id);
      if (udid == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.udidLabel;
      TextView udidLabel = ViewBindings.findChildViewById(rootView, id);
      if (udidLabel == null) {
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

      // The cast requires the root to be a ScrollView; any other root type throws
      // ClassCastException here, even after every child view was found.
      return new FragmentCustomerSupportBinding((ScrollView) rootView, address, customerEmail,
          customerEmailLabel, customerId, customerIdLabel, customerName, customerNameLabel,
          deviceBrand, deviceBrandLabel, deviceModel, deviceModelLabel, deviceType, ethernetMac,
          ethernetMacLabel, infoEmail, infoEmailLabel, providerName, publicIp, publicIpLabel, site,
          supportEmail, supportEmailLabel, udid, udidLabel, wifiMac, wifiMacLabel);
    }
    // Reached only through a break, so id is the id of the view whose lookup returned null;
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means a layout that lacks a required view is reported when the
    // binding is created, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
