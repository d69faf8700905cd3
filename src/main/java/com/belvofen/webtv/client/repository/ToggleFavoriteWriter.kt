/*
 * Inverts the favorite timestamp of the first stored row for the show and profile, or of a new
 * row, and then inserts it.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity

import io.reactivex.functions.Consumer

internal class ToggleFavoriteWriter(
    private val handler: ToggleFavoriteHandler,
    private val profileId: Long
) : Consumer<List<TvShowEntity>> {

    override fun accept(list: List<TvShowEntity>) {
        list.firstOrNull()
            .let { entity -> entity ?: TvShowEntity(tvShowId = handler.id, profileId = profileId) }
            .apply {
                // A stored timestamp is cleared to null, and a null one becomes the current time
                // in milliseconds.
                timeAddedToFavorite = if (this.timeAddedToFavorite != null)
                    null
                else
                    System.currentTimeMillis()
            }
            .also { entity -> handler.repository.db.tvShowsDao.insert(entity) }
    }
}
