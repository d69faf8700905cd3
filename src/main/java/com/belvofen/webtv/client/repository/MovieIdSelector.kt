package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

object MovieIdSelector : (MovieEntity) -> String {

    override fun invoke(movieEntity: MovieEntity): String {
        // Keeps only the movie id, dropping the profile and timestamps.
        // Projects an entity to its movie id for the recent and favourite id lists.
        return movieEntity.movieId
    }
}
