/*
 * Shows an ErrorRow as a row the full width of the screen, with a message and a single button. If
 * find locates a CertificateNotYetValidException or a CertificateExpiredException in the error,
 * the button opens the system date settings. Otherwise the button passes the row's error to the
 * OnRetryListener given at construction.
 */
package com.belvofen.webtv.client.modern.presenter

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.data.ErrorRow
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.util.find
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.util.toast
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException

class ErrorPresenter(private val onRetryListener: OnRetryListener) : RowPresenter() {

    /**
     * The width comes from DeviceRepository.screenWidth, so the row spans the screen, and the
     * height wraps its content.
     */
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.presenter_error, parent, false)
                    .also { view ->
                        view.layoutParams = ViewGroup.LayoutParams(
                                DeviceRepository.screenWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                    })

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        val errorRow = item as? ErrorRow
        val view = vh.view
        val error = errorRow?.error
        // The message is set only when both the row and its error exist. Otherwise the text is
        // cleared to null, so a recycled view keeps no old message.
        view.findViewById<TextView>(R.id.error).text =
                if (errorRow != null && error != null) {
                    error.findMessage(vh.view.context)
                } else {
                    null
                }
        // Certificate date-validity failures are treated as a device date problem, which switches
        // both the button's label and its action.
        val needToOpenDateSettings = error?.find(CertificateNotYetValidException::class.java) != null ||
                error?.find(CertificateExpiredException::class.java) != null
        view.findViewById<Button>(R.id.retry)
                .also { button ->
                    button.setText(if (needToOpenDateSettings) R.string.open_date_settings else R.string.retry)
                }
                .setOnClickListener {
                    if (needToOpenDateSettings) {
                        // The date settings activity may not be available, so any Throwable is
                        // caught and shown as a toast instead.
                        try {
                            vh.view.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                        } catch (e: Throwable) {
                            vh.view.context.toast(R.string.unable_to_open_this_setting)
                        }
                    } else {
                        // Does nothing when the row or its error is null.
                        errorRow?.error?.let(onRetryListener::onRetry)
                    }
                }
    }

    /**
     * Callback that receives the row's error when the retry button is pressed.
     */
    interface OnRetryListener {
        fun onRetry(error: Throwable)
    }
}
