/*
 * Reports whether a channel is a favorite by checking only the first entity for a
 * timeAddedToFavorite value; an empty list gives false.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.functions.Function

internal object TvChannelFavoriteFunction : Function<List<TvChannelEntity>, Boolean> {

    override fun apply(t: List<TvChannelEntity>): Boolean = t.firstOrNull()?.timeAddedToFavorite != null

}
