/*
 * Turns a season into a Result that holds its first listed episode, for use as an RxJava mapping
 * function.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import java.util.NoSuchElementException

object FirstEpisodeAsResult : io.reactivex.functions.Function<TvShowSeason, Result<TvShowEpisode>> {
    /**
     * An empty episode list gives a NoSuchElementException failure value instead of throwing, so
     * the stream does not terminate.
     */
    override fun apply(it: TvShowSeason): Result<TvShowEpisode> = it.episodes.firstOrNull()?.let { Result.success(it) }
        ?: Result.failure(NoSuchElementException())
}
