/*
 * Accepts an entity only when timeAddedToRecent, lastEpisodeId and lastSeasonId are all non-null;
 * a single null rejects it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

internal object RecentEpisodeFilter : (TvShowEntity) -> Boolean {

    override fun invoke(it: TvShowEntity) =
        it.timeAddedToRecent != null && it.lastEpisodeId != null && it.lastSeasonId != null
}
