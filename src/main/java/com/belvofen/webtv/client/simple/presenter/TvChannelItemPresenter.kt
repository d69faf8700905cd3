/*
 * Shows TV channels as rows with a number, logo and name, and passes clicks to the callback. The
 * channel given as currentChannelId is marked with a play icon. All other channels show a chevron
 * only while focused. The focus handler depends on the bound item, so it is rebuilt and applied on
 * each bind rather than at inflation.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

/**
 * currentChannelId is fixed at construction, so a different current channel needs a new presenter.
 */
class TvChannelItemPresenter(private val currentChannelId: String, private val onClick: (TvChannel) -> Unit) :
        ItemPresenter<TvChannel> {

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_tv_channel_item, parent, false)
    }

    override fun onBindView(view: View, item: TvChannel, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.number).text = item.number.toString()
        view.findViewById<ImageViewCompat>(R.id.logo)
                .loadUrl(item.logos.firstOrNull()?.path, R.drawable.ic_tv_channel_placeholder)
        view.findViewById<TextView>(R.id.name).text = item.title
        view.setOnClickListener { onClick(item) }
        // Built per bind because it captures this item's id to compare against currentChannelId.
        val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            v.findViewById<TextView>(R.id.number).isSelected = hasFocus
            v.findViewById<TextView>(R.id.name).isSelected = hasFocus
            v.findViewById<ImageViewCompat>(R.id.play).isSelected = hasFocus
            v.findViewById<ImageViewCompat>(R.id.play).setImageResource(
                    when {
                        currentChannelId == item.id -> R.drawable.ic_play_solid
                        hasFocus -> R.drawable.ic_chevron_right_solid
                        else -> 0
                    }
            )
        }
        // A recycled view gets this item's listener in place of the old one, which captured the
        // previous channel.
        view.onFocusChangeListener = focusListener
        // Apply the current focus state right away
        focusListener.onFocusChange(view, view.hasFocus())
    }
}
