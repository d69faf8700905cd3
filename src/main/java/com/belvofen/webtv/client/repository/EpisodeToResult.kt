/*
 * Wraps each emitted TvShowEpisode in a successful Result, for use as an RxJava mapping function.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode

object EpisodeToResult : io.reactivex.functions.Function<TvShowEpisode, Result<TvShowEpisode>> {
    override fun apply(it: TvShowEpisode) = Result.success(it)
}
