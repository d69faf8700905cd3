/*
 * Saves the current time as the favourite time on the stored movie row for one profile. If no row
 * exists for that movie and profile, it builds a new one first.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Action

internal class FavoriteMovieAction(
    private val function: AddMovieToFavoritesFunction,
    private val profileId: Long,
) : Action {
    override fun run() {
        // Reuse the stored entry for this profile or start a new one
        (function.repository.db.featuredMoviesDao.getSingle(function.movieId, profileId)
            ?: MovieEntity(function.movieId, profileId))
            .apply {
                // Only the favourite time changes. Other fields of a reused row, such as the
                // recent time, keep their stored values.
                timeAddedToFavorite = System.currentTimeMillis()
            }
            .let(function.repository.db.featuredMoviesDao::insert)
    }
}
