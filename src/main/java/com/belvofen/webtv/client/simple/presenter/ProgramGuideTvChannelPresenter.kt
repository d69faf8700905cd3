/*
 * Renders one channel row from a pair of a channel and a flag. The flag becomes the row's selected
 * state, and a click reports only the channel. The focus listener is set once at creation because
 * it does not depend on the item.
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

class ProgramGuideTvChannelPresenter(
    private val onChannelClick: (TvChannel) -> Unit
) : ItemPresenter<Pair<TvChannel, Boolean>> {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.presenter_program_guide_tv_channel, parent, false)
        root.setOnFocusChangeListener { v, hasFocus ->
            (v.findViewById<TextView>(R.id.title)).isSelected = hasFocus
        }
        return root
    }

    override fun onBindView(
        view: View,
        item: Pair<TvChannel, Boolean>,
        position: Int,
        totalCount: Int
    ) {
        // The first logo path is loaded, falling back to the placeholder when the channel has no
        // logos.
        view.findViewById<ImageViewCompat>(R.id.logo).loadUrl(item.first.logos.firstOrNull()?.path, R.drawable.ic_tv_channel_placeholder)
        // The label joins number and title, e.g. "5 News".
        view.findViewById<TextView>(R.id.title).text = "${item.first.number} ${item.first.title}"
        // This drives the row's selected-state appearance, separately from focus.
        view.isSelected = item.second
        view.setOnClickListener { onChannelClick(item.first) }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }
}
