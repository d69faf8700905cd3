/*
 * Wraps any Throwable it receives in Result.failure, turning an error into an ordinary value a
 * stream can emit.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

import io.reactivex.functions.Function

internal object PreviousEpisodeErrorMapper : Function<Throwable, Result<TvShowEpisode>> {
    override fun apply(it: Throwable): Result<TvShowEpisode> {
        return Result.failure(it)
    }
}
