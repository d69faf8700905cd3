/*
 * Picks a season's first listed episode and returns it as a Single, for RxJava operators that
 * expect a function returning a Single.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import io.reactivex.Single
import java.util.NoSuchElementException

object FirstEpisodeSelector : io.reactivex.functions.Function<TvShowSeason, Single<TvShowEpisode>> {
    /**
     * Unlike FirstEpisodeAsResult, an empty season is reported as a Single error carrying
     * NoSuchElementException, so subscribers must handle onError.
     */
    override fun apply(it: TvShowSeason): Single<TvShowEpisode> = if (it.episodes.isEmpty()) Single.error(
        NoSuchElementException()
    ) else Single.just(it.episodes.first())
}
