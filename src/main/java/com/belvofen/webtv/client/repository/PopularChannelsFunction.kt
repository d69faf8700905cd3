/*
 * Sorts TV channels by rating, highest first, and keeps at most count of them, as an RxJava
 * mapping step.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import io.reactivex.functions.Function

internal class PopularChannelsFunction(private val count: Int) :
    Function<List<TvChannel>, List<TvChannel>> {

    override fun apply(t: List<TvChannel>): List<TvChannel> {
        val popularChannels = t.sortedByDescending(TvChannel::rating)
        return if (popularChannels.size > count) {
            // Example: 7 channels with count 5 yield the 5 with the highest rating.
            popularChannels.subList(0, count)
        } else {
            popularChannels
        }
    }

}
