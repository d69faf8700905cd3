/*
 * Converts any Throwable into a failed Result that keeps the original throwable, so the error can
 * travel downstream as a value.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

object ThrowableToResult : io.reactivex.functions.Function<Throwable, Result<TvShowEpisode>> {
    override fun apply(it: Throwable): Result<TvShowEpisode> = Result.failure(it)
}
