/*
 * Keeps only the channels whose genres include the given genre id by exact match, in the same
 * order as the input list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.functions.Function

internal class ChannelsByGenreFilter(private val genreId: String) : Function<List<TvChannel>, List<TvChannel>> {

    override fun apply(list: List<TvChannel>): List<TvChannel> {
        return list.filter { channel ->
            channel.genres.contains(genreId)
        }
    }
}
