/*
 * Turns any Throwable into a failed Result that carries the same throwable, so the error can
 * travel downstream as a value.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

object NextEpisodeErrorToResult : io.reactivex.functions.Function<Throwable, Result<TvShowEpisode>> {
    override fun apply(it: Throwable): Result<TvShowEpisode> = Result.failure(it)
}
