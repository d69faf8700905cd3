/*
 * Given the full show, moves from the current season to the one after it in list order. It then
 * fetches that season and emits its first episode as a Result.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import io.reactivex.Observable
import java.util.NoSuchElementException

class NextSeasonEpisodeLookup(
    private val lookup: NextEpisodeLookup,
) : io.reactivex.functions.Function<TvShow, Observable<Result<TvShowEpisode>>> {
    /**
     * Example: with seasons [s1,s2], s1 fetches s2. With s2, or with an unknown season id,
     * getOrNull or the index check gives null, and the result is a NoSuchElementException failure.
     */
    override fun apply(it: TvShow): Observable<Result<TvShowEpisode>> = it.seasons.find { it.id == lookup.seasonId }.let { current ->
        it.seasons.indexOf(current).takeIf { it >= 0 }
            ?.let { i -> it.seasons.getOrNull(i + 1) }
    }?.let { next ->
        lookup.repository.getSeason(lookup.tvShowId, next.id).map(FirstEpisodeAsResult)
    } ?: Observable.just(Result.failure(NoSuchElementException()))
}
