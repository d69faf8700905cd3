package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import java.util.NoSuchElementException

object PreviousFirstEpisodeAsResult : io.reactivex.functions.Function<TvShowSeason, Result<TvShowEpisode>> {
    /**
     * Takes the last listed episode of the given (previous) season; an empty season yields a
     * NoSuchElementException failure.
     */
    override fun apply(it: TvShowSeason): Result<TvShowEpisode> = it.episodes.lastOrNull()?.let { Result.success(it) }
        ?: Result.failure(NoSuchElementException())
}
