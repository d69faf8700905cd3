/*
 * Records how far a profile has played a movie, and stamps the movie as recently unfinished.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Action

internal class SetPlaybackPositionAction(
        private val parent: SetPlaybackPositionFunction,
        private val profileId: Long
) : Action {
    override fun run() {
        var movieEntity = parent.repository.db.featuredMoviesDao.getSingle(parent.id, profileId)
        if (movieEntity == null) {
            movieEntity = MovieEntity(parent.id, profileId)
        }
        // A position equal to the duration is stored as 0; for example, 5400 of 5400 starts again
        // from the beginning.
        movieEntity.playbackPosition = if (parent.position == parent.duration) 0 else parent.position
        movieEntity.totalDuration = parent.duration
        // The current time puts this title first in the newest-first unfinished list.
        movieEntity.timeAddedToUnfinished = System.currentTimeMillis()
        parent.repository.db.featuredMoviesDao.insert(movieEntity)
    }
}
