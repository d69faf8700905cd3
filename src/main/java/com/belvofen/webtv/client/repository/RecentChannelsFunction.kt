/*
 * Keeps only stored channels that have a timeAddedToRecent value and orders them by it, latest
 * first; entries without it are dropped.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.functions.Function

internal object RecentChannelsFunction : Function<List<TvChannelEntity>, List<TvChannelEntity>> {

    override fun apply(t: List<TvChannelEntity>): List<TvChannelEntity> =
        t.filter { it.timeAddedToRecent != null }.sortedByDescending { it.timeAddedToRecent }

}
