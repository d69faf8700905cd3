/*
 * Shows the device-authorization screen: a site URL, a user code, a QR code and a countdown, all
 * read from a ViewModel. onCreate gets the ViewModel and registers the error and timer-expiry
 * callbacks. onCreateView then binds each view to one of the model's values, so it needs onCreate
 * to have run first. An error opens a modal whose OK button calls pop, and an expired timer
 * restarts the application.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.modern.util.setQRCode
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.auth.DeviceAuthorizationViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.pop
import com.belvofen.webtv.client.simple.util.restartApplication
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.kennyc.view.MultiStateView

class DeviceAuthorizationFragment : Fragment() {

    /**
     * Set in onCreate and read by onCreateView, so any access before onCreate fails.
     */
    private lateinit var model: DeviceAuthorizationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same model instance is returned for this fragment's
        // lifetime.
        model = ViewModelProviders.of(this).get(DeviceAuthorizationViewModel::class.java)

        // The dialog cannot be dismissed by cancelling, only through the OK button.
        model.onError { error ->
            context?.let { ctx ->
                val builder = Modal.Builder(ctx)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                context?.let {
                    builder.setMessage(error.findMessage(it))
                        .setPositiveButton(R.string.ok) { pop() }
                        .setCancellable(false)
                        .show()
                }
            }
        }

        // When the authorization code expires, the whole app is restarted
        model.onTimerFinished { activity?.restartApplication() }
        // The view is logged only while the fragment has a context.
        context?.let { AnalyticsTracker.getInstance(it).logView(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_device_authorization, container, false)

        view.findViewById<TextView>(R.id.siteUrl).bind(model.authUrl) { text = it }
        view.findViewById<TextView>(R.id.code).bind(model.authCode) { text = it.userCode }
        view.findViewById<ImageViewCompat>(R.id.qrCode).bind(model.qrCodeUrl) { setQRCode(it) }
        // timeLeft is divided by 1000 with integer division, so 59999 shows as "59".
        view.findViewById<TextView>(R.id.timeLeft).bind(model.timeLeft) { text = (it / 1000).toString() }
        view.findViewById<Button>(R.id.back).setOnClickListener { activity?.onBackPressed() }
        // True shows the loading state and false shows the content.
        view.findViewById<MultiStateView>(R.id.loadingView).bind(model.isLoading) { viewState = if (it) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT }
        view.findViewById<Button>(R.id.support).setOnClickListener { add(SupportFragment()) }
        return view
    }
}
