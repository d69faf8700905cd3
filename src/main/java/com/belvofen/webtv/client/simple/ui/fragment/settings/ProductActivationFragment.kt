/*
 * Lets the user type an activation code and submit it through ProductActivationViewModel, which
 * reports progress through isLoading, failures through onError and success through onActivated.
 * Loading switches the MultiStateView between its loading and content states. Errors open a modal
 * with a close button, and success shows ProductActivatedFragment in this fragment's child
 * manager. The main activity's channel switcher is disabled in onResume and re-enabled in onPause,
 * so it stays off while this screen is in the foreground.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.ui.fragment.activation.ProductActivatedFragment
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.ProductActivationViewModel
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.pop
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.belvofen.webtv.client.simple.util.useVoucher
import com.kennyc.view.MultiStateView

class ProductActivationFragment : Fragment() {

    private lateinit var model: ProductActivationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this).get(ProductActivationViewModel::class.java)
        model.onError { error ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(context ?: return@let))
                    .setPositiveButton(R.string.close)
                    .show()
            }
        }
        model.onActivated {
            // Shown in childFragmentManager, so the success screen belongs to this fragment's
            // lifecycle.
            ProductActivatedFragment.show(childFragmentManager)
        }

        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause. If the activity lookup returns null, nothing is disabled and
        // nothing is re-enabled.
        MainActivity.get(this)?.channelSwitcher?.disable()
    }

    override fun onPause() {
        super.onPause()
        MainActivity.get(this)?.channelSwitcher?.enable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_prduct_activation, container, false)

        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { loadingView, isLoading ->
            loadingView.viewState = if (isLoading) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT
        }
        view.findViewById<Button>(R.id.back).setOnClickListener { pop() }
        // The field is read at tap time, so the latest typed code is sent. Empty text is passed to
        // activate unchanged.
        view.findViewById<Button>(R.id.activate).setOnClickListener { view.findViewById<EditTextCompat>(R.id.code).let { model.activate(it.text.toString()) } }

        view.findViewById<EditTextCompat>(R.id.code).useVoucher()

        return view
    }
}
