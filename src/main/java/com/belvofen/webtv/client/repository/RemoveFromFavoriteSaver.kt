/*
 * Takes the first stored entity, or a new one built from id and profileId, nulls its favorite
 * timestamp and passes it to the DAO's insert.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import io.reactivex.functions.Consumer

internal class RemoveFromFavoriteSaver(
    private val repository: TvShowsRepository,
    private val id: String,
    private val profileId: Long
) : Consumer<List<TvShowEntity>> {

    override fun accept(list: List<TvShowEntity>) {
        val tvShow = list.firstOrNull() ?: TvShowEntity(id, profileId)
        tvShow.timeAddedToFavorite = null
        repository.db.tvShowsDao.insert(tvShow)
    }
}
