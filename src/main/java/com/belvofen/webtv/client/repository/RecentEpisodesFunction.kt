/*
 * Keeps the entities that pass RecentEpisodeFilter and sorts them newest timeAddedToRecent first;
 * an empty input, or one where nothing passes, yields an empty list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.functions.Function

internal object RecentEpisodesFunction : Function<List<TvShowEntity>, List<TvShowEntity>> {

    override fun apply(list: List<TvShowEntity>) =
        list.asSequence()
            .filter(RecentEpisodeFilter)
            .sortedWith(RecentEpisodeDescendingComparator())
            .toList()
}
