/*
 * Error handler that ignores whatever Throwable it receives and returns the failure Result it was
 * built with.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

class LastEpisodeFallback(
    private val fail: Result<TvShowEpisode>,
) : io.reactivex.functions.Function<Throwable, Result<TvShowEpisode>> {
    override fun apply(it: Throwable) = fail
}
