/*
 * Maps a movie entity list to whether its first entry has a favorite timestamp, so an empty list
 * gives false.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

import io.reactivex.functions.Function

object IsFavoriteMapper : Function<List<MovieEntity>, Boolean> {

    override fun apply(it: List<MovieEntity>): Boolean {
        return it.firstOrNull()?.timeAddedToFavorite != null
    }
}
