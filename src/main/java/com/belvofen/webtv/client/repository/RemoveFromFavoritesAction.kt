/*
 * Clears the favorite mark of one movie for one profile in the database;
 * RemoveFromFavoritesFunction runs it on the io scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Action

internal class RemoveFromFavoritesAction(
        private val parent: RemoveFromFavoritesFunction,
        private val profileId: Long
) : Action {

    override fun run() {
        var movieEntity = parent.repository.db.featuredMoviesDao.getSingle(parent.id, profileId)
        // A missing row is created, so the cleared state is still stored.
        if (movieEntity == null) {
            movieEntity = MovieEntity(parent.id, profileId)
        }
        movieEntity.timeAddedToFavorite = null
        parent.repository.db.featuredMoviesDao.insert(movieEntity)
    }
}
