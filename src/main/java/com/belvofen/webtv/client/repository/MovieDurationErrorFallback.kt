/*
 * Turns any error from reading stored movie rows into an empty list, which MovieDurationMapper
 * then maps to its default value.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

@Suppress("CanSealedSubClassBeObject")
internal class MovieDurationErrorFallback : Function<Throwable, List<MovieEntity>> {

    companion object {
        val INSTANCE = MovieDurationErrorFallback()
    }

    override fun apply(it: Throwable) = emptyList<MovieEntity>()
}
