/*
 * Returns the entity's tvShowId; RecentTvShowIdsFunction maps each kept entity through it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

internal object RecentTvShowIdMapper : (TvShowEntity) -> String {

    override fun invoke(it: TvShowEntity) = it.tvShowId
}
