package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

internal object MovieIdSelector : (MovieEntity) -> String {
    override fun invoke(movieEntity: MovieEntity): String {
        // Keeps only the movie id, dropping the profile and timestamps.
        return movieEntity.movieId
    }
}
