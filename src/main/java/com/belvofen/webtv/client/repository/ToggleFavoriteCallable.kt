/*
 * Flips a movie's favorite state for one profile and reports the new state.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import java.util.concurrent.Callable

internal class ToggleFavoriteCallable(
        private val parent: ToggleFavoriteFunction,
        private val profileId: Long
) : Callable<Boolean> {
    override fun call(): Boolean {
        var movieEntity = parent.repository.db.featuredMoviesDao.getSingle(parent.id, profileId)
        if (movieEntity == null) {
            movieEntity = MovieEntity(parent.id, profileId)
        }
        // A null time means the movie is not a favorite, so it is set to now; a stored time is
        // cleared instead.
        if (movieEntity.timeAddedToFavorite == null) {
            movieEntity.timeAddedToFavorite = System.currentTimeMillis()
        } else {
            movieEntity.timeAddedToFavorite = null
        }
        parent.repository.db.featuredMoviesDao.insert(movieEntity)
        // Returns true when the movie ended up as a favorite; for example, a newly created row
        // becomes a favorite and returns true.
        return movieEntity.timeAddedToFavorite != null
    }
}
