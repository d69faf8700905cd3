/*
 * Shows a QR code for signing in from another device, together with a countdown and an
 * expired-code notice, and keeps them in step with LogInOnOtherDeviceViewModel. onCreateView
 * inflates the layout, subscribes to the model's state, url, timeLeft, isCodeValid and error
 * streams, and connects the Refresh, Retry and Go back buttons. The retry and refresh clicks both
 * call model.refresh(), and the new code then arrives through those same streams.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.modern.util.setQRCode
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.auth.LogInOnOtherDeviceViewModel
import com.belvofen.webtv.client.simple.util.observe
import com.kennyc.view.MultiStateView
import com.belvofen.webtv.client.SubpixelTextView
import android.widget.Button
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

// Views of fragment_log_in_on_other_devices_simple.
private val View.codeExpiredMessage get() = findViewById<SubpixelTextView>(R.id.codeExpiredMessage)
/**
 * Each access runs findViewById again on the receiver, so no view reference is cached between
 * calls.
 */
private val View.goBack get() = findViewById<Button>(R.id.goBack)
private val View.loadingView get() = findViewById<MultiStateView>(R.id.loadingView)
private val View.qrCode get() = findViewById<ImageViewCompat>(R.id.qrCode)
private val View.refresh get() = findViewById<Button>(R.id.refresh)
private val View.timer get() = findViewById<SubpixelTextView>(R.id.timer)

class LogInOnOtherDeviceFragment : Fragment() {

    // Created lazily on first use in onCreateView and scoped to this fragment.
    private val model by lazy { ViewModelProvider(this).get(LogInOnOtherDeviceViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_log_in_on_other_devices_simple, container, false)

        // Fetched once; may be null, so every later use goes through a safe call.
        val errorView = view.loadingView.getView(MultiStateView.ViewState.ERROR)

        observe(model.state, this) {
            view.loadingView.viewState = it.viewState
            // Refresh takes focus once the screen shows and after each new code (its layout's
            // requestFocus is lost when the screen below is hidden).
            view.refresh.postRequestFocus()
        }

        observe(model.url, this) {
            view.qrCode.setQRCode(it)
        }

        observe(model.timeLeft, this) {
            // The number is used both to pick the plural form and as the format argument, so a
            // value of 1 picks the singular text and 5 picks the plural.
            view.timer.text = context?.resources?.getQuantityString(R.plurals.seconds, it.toInt(), it)
        }

        observe(model.isCodeValid, this) {
            // INVISIBLE rather than GONE keeps the message's space reserved, so the layout does
            // not shift when the code expires.
            view.codeExpiredMessage.visibility = if (it) View.INVISIBLE else View.VISIBLE
            view.qrCode.alpha = if (it) 1f else 0.05f
        }

        observe(model.error, this) {
            errorView?.findViewById<TextView>(androidx.preference.R.id.message)?.text = it.findMessage(context)
        }

        errorView?.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.retry)?.setOnClickListener {
            model.refresh()
        }

        view.refresh.setOnClickListener {
            model.refresh()
        }

        view.goBack.setOnClickListener {
            activity?.onBackPressed()
        }

        return view
    }

}
