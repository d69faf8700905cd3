/*
 * Sorts TV channels newest first by created and keeps at most count of them, as an RxJava mapping
 * step.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function

internal class LatestChannelsFunction(private val count: Int) :
    Function<List<TvChannel>, List<TvChannel>> {

    override fun apply(t: List<TvChannel>): List<TvChannel> {
        val latestChannels = t.sortedByDescending(TvChannel::created)
        return if (latestChannels.size > count) {
            // Example: 7 channels with count 5 yield the 5 newest.
            latestChannels.subList(0, count)
        } else {
            latestChannels
        }
    }

}
