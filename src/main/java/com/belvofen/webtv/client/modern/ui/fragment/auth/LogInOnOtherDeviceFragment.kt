/*
 * Shows a QR code for signing in from another device, with a countdown of seconds left, a message
 * once the code expires, and buttons to go back or ask for a new code. The layout is inflated
 * once, and each view model stream is observed with the view's lifecycle owner, writing straight
 * into the matching views. Both the refresh button and the error screen's retry call the same
 * model refresh.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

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
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.google.android.material.button.MaterialButton

// Views of fragment_log_in_on_other_devices.
private val View.loadingView get() = findViewById<MultiStateView>(R.id.loadingView)
/**
 * Each access runs findViewById again, so nothing is cached between calls.
 */
private val View.codeExpiredMessage get() = findViewById<TextView>(R.id.codeExpiredMessage)
private val View.qrCode get() = findViewById<ImageViewCompat>(R.id.qrCode)
private val View.secondsLeft get() = findViewById<TextView>(R.id.secondsLeft)
private val View.goBack get() = findViewById<MaterialButton>(R.id.goBack)
private val View.refresh get() = findViewById<MaterialButton>(R.id.refresh)

class LogInOnOtherDeviceFragment : Fragment() {

    // Lazy, so the view model is first fetched in onCreateView; scoped to this fragment, it
    // outlives configuration changes.
    private val model by lazy { ViewModelProvider(this).get(LogInOnOtherDeviceViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_log_in_on_other_devices, container, false)
        // Looked up once; it may be null, hence the safe calls below.
        val errorView = view.loadingView.getView(MultiStateView.ViewState.ERROR)

        model.state.observe(viewLifecycleOwner) { state ->
            view.loadingView.viewState = state.viewState
            // Refresh takes focus once the screen shows and after each new code (its layout's
            // requestFocus is lost when the screen below is hidden).
            view.refresh.postRequestFocus()
        }
        model.isCodeValid.observe(viewLifecycleOwner) { isCodeValid ->
            view.codeExpiredMessage.visibility = if (isCodeValid) View.INVISIBLE else View.VISIBLE
            // The expired code stays barely visible at 0.05 alpha behind the message.
            view.qrCode.alpha = if (isCodeValid) 1f else 0.05f
        }
        model.timeLeft.observe(viewLifecycleOwner) { timeLeft ->
            view.secondsLeft.text = context?.resources?.getQuantityString(
                R.plurals.seconds,
                timeLeft.toInt(),
                timeLeft
            )
        }
        model.url.observe(viewLifecycleOwner) { url ->
            view.qrCode.setQRCode(url)
        }
        model.error.observe(viewLifecycleOwner) { error ->
            errorView?.findViewById<TextView>(androidx.preference.R.id.message)?.text = error.findMessage(context)
        }

        view.goBack.setOnClickListener {
            @Suppress("DEPRECATION")
            activity?.onBackPressed()
        }
        view.refresh.setOnClickListener {
            model.refresh()
        }
        errorView?.findViewById<View>(ott.i5.mw.client.tv.launcher.R.id.retry)?.setOnClickListener {
            model.refresh()
        }

        return view
    }
}
