/*
 * Leanback presenter that inflates a TV channel card, fills its number, title, logo, time-shift
 * label and catch-up icon from a TvChannel, and keeps a lock view tied to the current customer
 * profile. Each bind stores its profile subscription as a view tag, so the next bind or the unbind
 * can dispose it. Unbind also cancels any pending Picasso load on the logo view. With useDimmer
 * set, cards get an ItemDimHelper view holder (black, 0.2) instead of a plain one.
 */
package com.belvofen.webtv.client.modern.presenter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.util.ItemDimHelper
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class TvChannelPresenter(private val useDimmer: Boolean = false) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.presenter_tv_channel, parent, false)
        // The bottom bar shows only while the card has focus; INVISIBLE rather than GONE keeps its
        // layout space, so the card does not resize on focus changes.
        view.setOnFocusChangeListener { v, hasFocus -> v.findViewById<LinearLayout>(R.id.bottomBar).visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE }
        return if (useDimmer) ItemDimHelper.ViewHolder(
                parent,
                view,
                Color.BLACK,
                0.2f
        ) else ViewHolder(view)
    }

    override fun onBindViewHolder(
            viewHolder: ViewHolder,
            item: Any?
    ) {
        // A null or non-TvChannel item leaves tvChannel null: texts are cleared to null,
        // time-shift and catch-up are hidden, and the lock is checked against rating 0.
        val tvChannel = item as? TvChannel
        viewHolder.view.findViewById<TextViewCompat>(R.id.timeShift).visibility =
                if (tvChannel?.hasTimeShift() == true)
                    View.VISIBLE
                else View.GONE
        viewHolder.view.findViewById<TextViewCompat>(R.id.timeShift).text = tvChannel?.timeShift
        viewHolder.view.findViewById<TextView>(R.id.name).text = tvChannel?.title
        viewHolder.view.findViewById<TextView>(R.id.number).text = tvChannel?.number?.toString()
        viewHolder.view.findViewById<ImageViewCompat>(R.id.catchup).visibility = if (tvChannel?.isCatchupAvailable == true) View.VISIBLE else View.GONE
        // Only the first logo is used; with no logos, logoUrl is null and loadUrl gets it along
        // with the placeholder drawable.
        val logoUrl = tvChannel?.logos?.firstOrNull()?.path
        viewHolder.view.findViewById<ImageViewCompat>(R.id.icon).loadUrl(logoUrl, R.drawable.ic_tv_channel_placeholder)
        // Drop the profile subscription left over from the previous bind of this view
        (viewHolder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
        // Updates are moved to the main thread because the observer changes the lock view; a
        // channel without pgRating falls back to 0.
        viewHolder.view.setTag(
                R.id.tag_disposable,
                CustomerRepository.getInstance(viewHolder.view.context)
                        .currentProfile
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Profile.VisibilityObserver(
                                        viewHolder.view.findViewById(R.id.lock), tvChannel?.pgRating
                            ?: 0
                                )
                        )
        )
    }

    /**
     * Cancelling stops an old logo request from finishing into a recycled view, and disposing
     * stops profile updates from reaching this view after it is unbound.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Picasso.get().cancelRequest(viewHolder.view.findViewById<ImageViewCompat>(R.id.icon))
        (viewHolder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }

}
