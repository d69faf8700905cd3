/*
 * Keeps only the movie rows that have a favourite time, that is, the movies marked as favourites.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

internal object TimeAddedToFavoriteFilter : (MovieEntity) -> Boolean {
    override fun invoke(movieEntity: MovieEntity): Boolean {
        return movieEntity.timeAddedToFavorite != null
    }
}
