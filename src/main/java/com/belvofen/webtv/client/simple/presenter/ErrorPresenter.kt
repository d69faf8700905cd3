/*
 * Shows a Throwable as an error screen with its message and a single button that gets focus. When
 * the error contains a certificate "not yet valid" or "expired" exception, the button is labelled
 * as opening the date settings and does so; otherwise it is labelled retry and calls onRetry. Both
 * the label and the click action are chosen from the same isCertificateError flag, so the two
 * always agree.
 */
package com.belvofen.webtv.client.simple.presenter

import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.util.find
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toast

import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException

class ErrorPresenter(
    private val onRetry: () -> Unit,
) : ItemPresenter<Throwable> {

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.view_state_error, parent, false)
            .apply {
                findViewById<View>(R.id.container)
                    .setBackgroundColor(Color.parseColor("#80000000"))
            }
    }

    override fun onBindView(view: View, item: Throwable, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.message).let {
            it.text = item.findMessage(view.context)
        }
        // Computed once per bind and captured by the click listener, so the action matches the
        // label set below.
        val isCertificateError = item.find(CertificateNotYetValidException::class.java) != null
            || item.find(CertificateExpiredException::class.java) != null
        view.findViewById<Button>(R.id.retry).apply {
            // Posts the focus request so it runs after the view is attached, leaving the remote's
            // focus on the button.
            postRequestFocus()
        }
        view.findViewById<Button>(R.id.retry).setOnClickListener {
            // open date settings if need to
            if (isCertificateError) {
                // startActivity throws when no activity handles the date-settings intent;
                // runCatching turns that into a toast instead of a crash.
                runCatching {
                    view.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }.onFailure {
                    view.context.toast(R.string.unable_to_open_this_setting)
                }
            } else {
                // just retry
                onRetry()
            }
        }
        view.findViewById<Button>(R.id.retry).setText(
            if (isCertificateError) R.string.open_date_settings else R.string.retry
        )
    }
}
