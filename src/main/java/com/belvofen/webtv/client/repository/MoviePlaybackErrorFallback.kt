/*
 * Turns any error from reading stored movie rows into an empty list, which
 * MoviePlaybackPositionMapper then maps to -1.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

@Suppress("CanSealedSubClassBeObject")
internal class MoviePlaybackErrorFallback : Function<Throwable, List<MovieEntity>> {

    companion object {
        val INSTANCE = MoviePlaybackErrorFallback()
    }

    override fun apply(it: Throwable) = emptyList<MovieEntity>()
}
