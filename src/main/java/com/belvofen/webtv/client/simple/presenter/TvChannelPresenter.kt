/*
 * Renders a TV channel as a focusable list card. onCreateView inflates the layout and wires focus
 * highlighting once per view. onBindView fills in the logo, title, time-shift label and catch-up
 * badge, and attaches the click handlers. It also subscribes to the current profile to drive the
 * lock icon, and keeps that subscription in the view's R.id.tag_disposable tag. A recycled view
 * therefore still holds its previous subscription until the next bind or unbind disposes it.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class TvChannelPresenter(
    private val onClick: (TvChannel) -> Unit,
    private val onLongClick: (View, TvChannel) -> Boolean
) : ItemPresenter<TvChannel> {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.presenter_simple_tv_channel, parent, false)
        // Focus toggles the selected state of both the card and the name, so selector-based
        // styling follows remote or keyboard focus.
        view.setOnFocusChangeListener { v, hasFocus ->
            v.findViewById<ViewGroup>(R.id.card).isSelected = hasFocus
            v.findViewById<TextView>(R.id.name).isSelected = hasFocus
        }
        return view
    }

    override fun onBindView(view: View, item: TvChannel, position: Int, totalCount: Int) {
        // Only the first logo is used; an empty logo list gives a null path, alongside the
        // placeholder drawable.
        view.findViewById<ImageViewCompat>(R.id.icon).loadUrl(
            item.logos.firstOrNull()?.path,
            R.drawable.ic_tv_channel_placeholder
        )
        view.findViewById<TextView>(R.id.name).text = item.title
        view.findViewById<TextViewCompat>(R.id.timeShift).visibility = when {
            item.hasTimeShift() -> View.VISIBLE
            else -> View.GONE
        }
        view.findViewById<ImageViewCompat>(R.id.catchup).visibility = when {
            item.isCatchupAvailable -> View.VISIBLE
            else -> View.GONE
        }
        view.findViewById<TextViewCompat>(R.id.timeShift).text = item.timeShift

        view.setOnClickListener { onClick(item) }
        view.setOnLongClickListener { onLongClick(it, item) }

        // Dispose the subscription left by an earlier bind of this recycled view before replacing
        // it; otherwise the previous channel's rating would keep updating this lock icon.
        view.getTag(R.id.tag_disposable)
            ?.let { it as? Disposable }
            ?.run { dispose() }
        view.setTag(R.id.tag_disposable,
            CustomerRepository.getInstance(view.context).currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Profile.VisibilityObserver(view.findViewById(R.id.lock), item.pgRating))
        )
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        // Cancel any pending Picasso load before clearing the image, so a late response cannot
        // fill a view that is being unbound.
        Picasso.get().cancelRequest(view.findViewById<ImageView>(R.id.icon))
        view.findViewById<ImageView>(R.id.icon).setImageDrawable(null)

        view.getTag(R.id.tag_disposable)?.run {
            if (this is Disposable) dispose()
        }
    }
}
