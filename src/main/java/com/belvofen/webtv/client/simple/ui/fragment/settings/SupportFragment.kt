/*
 * Builds a read-only support screen that lists contact details, device identifiers and customer
 * data held by a SupportViewModel. onCreate obtains the view model and logs a screen view.
 * onCreateView then inflates the layout and attaches each model value to a TextView through
 * `bind`. Most values have a label view bound to the same source, and both the value and its label
 * are hidden when the value is blank, so empty rows collapse. onCreate must run before
 * onCreateView, because every binding reads `model`.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.model.SupportViewModel

class SupportFragment : Fragment() {

  /**
   * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var model: SupportViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoping the provider to this fragment means the same SupportViewModel instance is returned
    // when the view is recreated, so bound values are not reloaded on every view rebuild.
    model = ViewModelProviders.of(this).get(SupportViewModel::class.java)
    // `context` is null if the fragment is not attached; in that case the `also` block is skipped
    // and no view is logged.
    context?.also { AnalyticsTracker.getInstance(it).logView(this) }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to `container`
    // itself. `apply` runs each `findViewById` below against the inflated root.
    return inflater!!.inflate(R.layout.fragment_customer_support, container, false)!!.apply {

      // Sets the text and hides the view when the value is blank, which includes whitespace-only
      // text. For example, "" or "  " gives GONE and "help@x" gives VISIBLE.
      findViewById<TextView>(R.id.supportEmail).bind(model.supportEmail) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      // The label only follows the same value's visibility and keeps its layout text, so a label
      // never shows beside an empty value.
      findViewById<TextView>(R.id.supportEmailLabel).bind(model.supportEmail) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.infoEmail).bind(model.infoEmail) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.infoEmailLabel).bind(model.infoEmail) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      // Address, site and provider name have no visibility rule, so an empty value still leaves
      // its view on screen with no text.
      findViewById<TextView>(R.id.address).bind(model.supportAddress) { v, new ->
        v.text = new
      }

      findViewById<TextView>(R.id.site).bind(model.supportSite) { v, new ->
        v.text = new
      }

      findViewById<TextView>(R.id.providerName).bind(model.providerName) { v, new ->
        v.text = new
      }

      // The rows from here down repeat the same value-and-label pattern as the support email, each
      // bound to its own model value.
      findViewById<TextView>(R.id.deviceModel).bind(model.deviceModel) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.deviceModelLabel).bind(model.deviceModel) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.deviceBrand).bind(model.deviceBrand) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.deviceBrandLabel).bind(model.deviceBrand) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.udid).bind(model.udid) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.udidLabel).bind(model.udid) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.publicIp).bind(model.publicIp) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.publicIpLabel).bind(model.publicIp) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.wifiMac).bind(model.wifiMac) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.wifiMacLabel).bind(model.wifiMac) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.ethernetMac).bind(model.ethernetMac) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.ethernetMacLabel).bind(model.ethernetMac) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.customerId).bind(model.customerId) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.customerIdLabel).bind(model.customerId) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.customerName).bind(model.customerName) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.customerNameLabel).bind(model.customerName) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      findViewById<TextView>(R.id.customerEmail).bind(model.customerEmail) { v, new ->
        v.text = new
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }
      findViewById<TextView>(R.id.customerEmailLabel).bind(model.customerEmail) { v, new ->
        v.visibility = if (new.isBlank()) View.GONE else View.VISIBLE
      }

      // Only the text is set here, so the device type row stays visible whatever the value.
      findViewById<TextView>(R.id.deviceType).bind(model.deviceType) { v, new ->
        v.text = when(new) {
          DeviceType.MOBILE -> v.context.getString(R.string.mobile_phone)
          DeviceType.STB -> v.context.getString(R.string.stb)
          DeviceType.TABLET -> v.context.getString(R.string.tablet)
          DeviceType.TV -> v.context.getString(R.string.tv)
          else -> v.context.getString(R.string.unknown)
        }
      }
    }
  }
}
