/*
 * Stores the chosen aspect ratio for one movie and profile, creating the row when none exists yet.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Action

internal class SetAspectRatioAction(
        private val parent: SetAspectRatioFunction,
        private val profileId: Long
) : Action {
    override fun run() {
        var movieEntity = parent.repository.db.featuredMoviesDao.getSingle(parent.id, profileId)
        if (movieEntity == null) {
            movieEntity = MovieEntity(parent.id, profileId)
        }
        // Only the ratio changes; every other field of an existing row keeps its value.
        movieEntity.aspectRatio = parent.ratio
        parent.repository.db.featuredMoviesDao.insert(movieEntity)
    }
}
