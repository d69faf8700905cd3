/*
 * Keeps only stored channels that have a timeAddedToMostWatched value and a positive watchedTime,
 * then orders them by watchedTime, largest first.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.functions.Function

internal object MostWatchedChannelsFunction :
    Function<List<TvChannelEntity>, List<TvChannelEntity>> {

    override fun apply(t: List<TvChannelEntity>): List<TvChannelEntity> =
        t.filter { it.timeAddedToMostWatched != null && it.watchedTime > 0L }
            .sortedByDescending { it.watchedTime }

}
