/*
 * Maps stored favourite channel rows to the matching channels from the full list, keeping the
 * order of the rows.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.functions.BiFunction

class FavoriteChannelsCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(
        t1: T1,
        t2: T2
    ): R {
        val channels = t2 as List<TvChannel>
        // Rows with no channel of the same id are dropped, and duplicate rows repeat the channel.
        return (t1 as List<TvChannelEntity>)
            .mapNotNull { entity -> channels.firstOrNull { it.id == entity.channelId } } as R
    }
}
