/*
 * Drops channels with repeated ids, keeping the first of each, then removes the channel whose id
 * equals channelId, so a channel is never listed among its own others.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function

internal class OtherDistinctChannels(private val channelId: String) :
    Function<List<TvChannel>, List<TvChannel>> {
    override fun apply(channels: List<TvChannel>): List<TvChannel> =
        channels
            .distinctBy { channel -> channel.id }
            .filter { channel -> channel.id != channelId }
}
