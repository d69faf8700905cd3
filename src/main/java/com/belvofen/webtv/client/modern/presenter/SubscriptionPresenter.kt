/*
 * Renders a customer subscription card: the first product's poster and title, plus the activation
 * and expiry dates. Only while the status is ACTIVE does it also show a progress bar and a
 * remaining-time label. The elapsed share and the remaining time are computed from the wall clock
 * at bind time, so they stay fixed until the card is rebound.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.modern.util.DateUtil
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import java.text.SimpleDateFormat

class SubscriptionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_subscription, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val dateFormatter = SimpleDateFormat.getDateInstance()

        val subscription = item as? Subscription
        val context = viewHolder?.view?.context

        // Missing created or expires dates fall back to 1L, one millisecond after the epoch, so
        // formatting and arithmetic still run.
        val dateFrom = subscription?.created?.time ?: 1L
        val dateTo = subscription?.expires?.time ?: 1L
        val dateNow = System.currentTimeMillis()

        // Any status other than ACTIVE, including a null subscription, counts as expired.
        val isExpired = subscription?.status != SubscriptionStatus.ACTIVE
        // Share of the period already elapsed: with from 0, to 100 and now 25, (1 - 75/100) * 100
        // gives 25. Past expiry, the value exceeds 100.
        val percentLeft = ((1.0 - ((dateTo - dateNow).toDouble() / (dateTo - dateFrom).toDouble())) * 100.0)

        // The remaining time is passed in milliseconds, and the value turns negative once dateTo
        // has passed.
        val expires = DateUtil.formatTime(context, dateTo - dateNow)

        viewHolder?.view?.findViewById<ImageViewCompat>(R.id.poster)?.loadUrl(
            subscription?.products?.firstOrNull()?.productSpec?.posters?.firstOrNull()?.path,
            R.drawable.ic_subscription_placeholder
        )
        viewHolder?.view?.findViewById<TextView>(R.id.title)?.text = subscription?.products?.firstOrNull()?.title
        viewHolder?.view?.findViewById<TextView>(R.id.activated)?.text = dateFormatter.format(dateFrom)
        viewHolder?.view?.findViewById<TextView>(R.id.expires)?.text = dateFormatter.format(dateTo)
        // max is set before progress so the 0..100 value maps onto the whole bar.
        viewHolder?.view?.findViewById<ProgressBar>(R.id.expirationProgress)?.max = 100
        viewHolder?.view?.findViewById<ProgressBar>(R.id.expirationProgress)?.progress = percentLeft.toInt()

        viewHolder?.view?.findViewById<ProgressBar>(R.id.expirationProgress)?.visibility = if (isExpired) View.GONE else View.VISIBLE
        viewHolder?.view?.findViewById<TextView>(R.id.timeLeft)?.visibility = if (isExpired) View.GONE else View.VISIBLE
        viewHolder?.view?.findViewById<TextView>(R.id.timeLeft)?.text = expires
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
