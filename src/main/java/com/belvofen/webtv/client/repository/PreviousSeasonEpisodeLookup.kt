/*
 * Given the full show, moves back from the current season to the one before it in list order. It
 * then fetches that season and emits its last episode through PreviousFirstEpisodeAsResult.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import io.reactivex.Observable
import java.util.NoSuchElementException

class PreviousSeasonEpisodeLookup(
    private val lookup: PreviousEpisodeFinder,
) : io.reactivex.functions.Function<TvShow, Observable<Result<TvShowEpisode>>> {
    /**
     * For the first season, i - 1 is -1, so getOrNull returns null and a NoSuchElementException
     * failure is emitted; an unknown season id fails the same way.
     */
    override fun apply(it: TvShow): Observable<Result<TvShowEpisode>> = it.seasons.find { it.id == lookup.seasonId }.let { current ->
        it.seasons.indexOf(current).takeIf { it >= 0 }
            ?.let { i -> it.seasons.getOrNull(i - 1) }
    }?.let { prev ->
        lookup.repository.getSeason(lookup.tvShowId, prev.id)
            .map(PreviousFirstEpisodeAsResult)
    } ?: Observable.just(Result.failure(NoSuchElementException()))
}
