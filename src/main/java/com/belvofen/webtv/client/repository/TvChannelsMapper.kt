/*
 * Sorts the fetched channels by number and fills in fields on each channel in place: absolute
 * image paths, tags taken from categories, and catch-up availability.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.customer.Customer

import io.reactivex.functions.Function

internal class TvChannelsMapper(
    private val function: TvChannelsFunction,
    private val pair: Pair<Pair<Customer, PublicApi>, Pair<Config, Map<String, Window>>>
) : Function<List<TvChannel>, List<TvChannel>> {
    override fun apply(list: List<TvChannel>) = list.sortedWith(TvChannelNumberComparator()).onEach {
        it.backgrounds.forEach {
            // Each relative background and logo path gets the config's content URL as a prefix.
            it.path = pair.second.first.content.url + it.path
        }
        it.logos.forEach {
            it.path = pair.second.first.content.url + it.path
        }
        // Select tags from categories according to unspecified field tags.
        if (it.tags.isEmpty()) {
            // blockingFirst holds the computation thread until categories emit. The tags become
            // the set of titles of the categories this channel lists.
            function.repository.categories.blockingFirst().filter { category -> it.categories.contains(category.id) }
                .map { it.title }.toSet().let { tags -> it.tags = tags }
        }
        val window = pair.second.second[it.id]
        // A channel with no window entry, or a window of 0, is marked as having no catch-up.
        it.isCatchupAvailable = (window?.window ?: 0L) > 0L
    }
}
