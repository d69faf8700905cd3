/*
 * Accepts an entity only when timeAddedToRecent is non-null; episode and season fields are
 * ignored.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

internal object RecentTvShowFilter : (TvShowEntity) -> Boolean {

    override fun invoke(it: TvShowEntity) =
        it.timeAddedToRecent != null
}
