/*
 * Keeps channels whose title contains the query, ignoring case, or whose number equals the query
 * parsed as an integer; an empty query keeps every channel, since every title contains the empty
 * string.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.functions.Function

internal class ChannelSearchFilter(private val query: String) : Function<List<TvChannel>, List<TvChannel>> {

    override fun apply(list: List<TvChannel>): List<TvChannel> {
        return list.filter { channel ->
            channel.title.contains(query, ignoreCase = true) || channel.number == query.toIntOrNull()
        }
    }
}
