/*
 * Keeps only the channels whose categories include the given id by exact match, in their input
 * order; an empty input list gives an empty result.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.functions.Function

internal class ChannelsByCategoryFilter(
    private val categoryId: String
) : Function<List<TvChannel>, List<TvChannel>> {

    override fun apply(list: List<TvChannel>): List<TvChannel> {
        return list.filter { channel ->
            channel.categories.contains(categoryId)
        }
    }
}
