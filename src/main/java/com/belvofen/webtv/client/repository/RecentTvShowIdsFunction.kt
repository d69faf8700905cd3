/*
 * Turns stored entities into show ids: it keeps those with a recent timestamp, sorts them newest
 * first and maps them to tvShowId, so the first id is the latest.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.functions.Function

internal object RecentTvShowIdsFunction : Function<List<TvShowEntity>, List<String>> {

    override fun apply(list: List<TvShowEntity>) =
        list.asSequence()
            .filter(RecentTvShowFilter)
            .sortedWith(RecentTvShowDescendingComparator())
            .map(RecentTvShowIdMapper)
            .toList()
}
