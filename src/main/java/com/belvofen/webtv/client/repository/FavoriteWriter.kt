/*
 * Writes a requested favorite state for one show and profile: it updates the first stored row, or
 * builds a new one, and then inserts it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Consumer

internal class FavoriteWriter(
    private val handler: SetFavoriteHandler,
    private val profileId: Long
) : Consumer<List<TvShowEntity>> {

    override fun accept(list: List<TvShowEntity>) {
        // Unfavoriting stores null on the row rather than removing it.
        val timeAdded = if (handler.isFavorite) System.currentTimeMillis() else null
        val entity = list.firstOrNull()?.copy(timeAddedToFavorite = timeAdded)
            ?: TvShowEntity(tvShowId = handler.id, profileId = profileId, timeAddedToFavorite = timeAdded)
        handler.repository.db.tvShowsDao.insert(entity)
    }
}
