/*
 * Yields true only if the list's first entity has a favorite timestamp; an empty list yields
 * false.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.functions.Function

internal object IsTvShowFavoriteMapper : Function<List<TvShowEntity>, Boolean> {

    override fun apply(it: List<TvShowEntity>) =
        it.firstOrNull()?.timeAddedToFavorite != null
}
