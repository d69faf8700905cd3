/*
 * Filters a channel list to the channels for which categoryIds.containsAny(channel.categories)
 * holds, for use as an RxJava mapping step.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.util.containsAny
import io.reactivex.functions.Function

internal class ChannelsInCategories(private val categoryIds: Set<String>) :
    Function<List<TvChannel>, List<TvChannel>> {
    override fun apply(list: List<TvChannel>): List<TvChannel> =
        list.filter { channel -> categoryIds.containsAny(channel.categories) }
}
