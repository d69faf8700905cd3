/*
 * Delegated property for the channel list. Each assignment rebuilds the view model's circular
 * navigation list positioned on the channel whose id equals the view model's current channel id.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.modern.util.Circular

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChannelListProperty(
    private val initialValue: List<TvChannel>,
    private val viewModel: TvChannelPlaybackViewModel
) : ObservableProperty<List<TvChannel>>(initialValue) {
    /** Rebuilds the circular channel list, starting at the current channel or at the first one. */
    override fun afterChange(property: KProperty<*>, oldValue: List<TvChannel>, newValue: List<TvChannel>) {
        val channels = newValue

        val currentIndex = channels.indexOfFirst { c -> c.id == viewModel.currentChannelId.value }

        // indexOfFirst gives -1 when the current id is absent or the list is empty, so index 0 is
        // used then.
        viewModel.circular = Circular.create(channels, if (currentIndex >= 0)
            currentIndex
        else
            0
        )
    }
}
