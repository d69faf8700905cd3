package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

object MovieIdSelector : (MovieEntity) -> String {

    override fun invoke(it: MovieEntity): String {
        // Projects an entity to its movie id for the recent id list.
        return it.movieId
    }
}
