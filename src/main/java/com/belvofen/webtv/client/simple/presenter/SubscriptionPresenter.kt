/*
 * Shows a customer subscription as a card with a product image and title, start and expiry dates,
 * and a progress bar for the share of time left. It also shows the remaining time, and clicks go
 * to the callback. The date formatter is shared by all binds of one presenter. Focus highlighting
 * is wired once at inflation, and everything else is recomputed on each bind from the item and the
 * current clock.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.Convert
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.getDrawableCompat
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import java.text.DateFormat
import java.text.SimpleDateFormat

class SubscriptionPresenter(private val onClick: (Subscription) -> Unit) :
        ItemPresenter<Subscription> {
    /**
     * One default-style, default-locale date formatter is created per presenter and reused for
     * both dates on every bind.
     */
    private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance()
    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_subscription_item, parent, false).apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v.findViewById<FrameLayout>(R.id.card).isSelected = hasFocus
                v.findViewById<TextView>(R.id.title).isSelected = hasFocus
            }
        }
    }

    override fun onBindView(view: View, item: Subscription, position: Int, totalCount: Int) {
        val active = item.status == SubscriptionStatus.ACTIVE
        // Total lifetime in milliseconds, converted to a double so the ratio below is computed in
        // floating point instead of integer division.
        val total = (item.expires.time - item.created.time).toDouble()
        // Remaining time as a percentage of the lifetime. For example, with created at day 0,
        // expiry at day 100 and today at day 30, the result is 70/100*100 = 70. The value goes
        // negative once the expiry has passed.
        val percentLeft =
                (item.expires.time - System.currentTimeMillis()) / total * 100
        // The image comes from the first product's first poster and falls back to that product's
        // first background. It is null when there are no products or neither list has an entry.
        val backgroundPoster = item.products.firstOrNull()?.productSpec?.posters
                ?.firstOrNull()?.path
                ?: item.products.firstOrNull()?.productSpec?.backgrounds?.firstOrNull()?.path
        view.findViewById<ImageViewCompat>(R.id.logo)
                .loadUrl(backgroundPoster, R.drawable.ic_subscription_placeholder)
        view.findViewById<TextView>(R.id.title).text = item.products.firstOrNull()?.title
        view.findViewById<TextView>(R.id.activeSince).text =
                view.context.getString(R.string.active_since, dateFormat.format(item.created))
        view.findViewById<TextView>(R.id.expires).text =
                view.context.getString(R.string.expires, dateFormat.format(item.expires))
        // toInt truncates toward zero, so 70.9 shows as 70 and a negative value stays negative.
        view.findViewById<ProgressBar>(R.id.progress).progress = percentLeft.toInt()
        view.findViewById<ProgressBar>(R.id.progress).progressDrawable = view.context.getDrawableCompat(
                when {
                    percentLeft > 60 -> R.drawable.bg_subscription_progress_full
                    percentLeft < 60 && percentLeft > 20 -> R.drawable.bg_subscription_progress_20_percent
                    else -> R.drawable.bg_subscription_progress_empty
                }
        )
        // Remaining milliseconds come from the clock again, so this text and the bar reflect the
        // moment of binding and do not update until the view is rebound.
        view.findViewById<TextView>(R.id.period).text =
                Convert.formatTime(view.context, item.expires.time - System.currentTimeMillis())
        // For any status other than ACTIVE, the remaining time and the bar are hidden but keep
        // their space, while the dates stay visible.
        view.findViewById<TextView>(R.id.period).visibility =
                if (active) View.VISIBLE else View.INVISIBLE
        view.findViewById<ProgressBar>(R.id.progress).visibility =
                if (active) View.VISIBLE else View.INVISIBLE
        view.setOnClickListener { onClick(item) }
    }
}
