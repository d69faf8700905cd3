/*
 * Finds the episode that follows a given one within its season. Failing that,
 * NextSeasonEpisodeLookup tries the next season and reads this object's public fields.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import io.reactivex.Observable

class NextEpisodeLookup(
    val repository: TvShowsRepository,
    val episodeId: String,
    val tvShowId: String,
    val seasonId: String,
) : io.reactivex.functions.Function<TvShowSeason, Observable<Result<TvShowEpisode>>> {
    /**
     * Example: with episodes [a,b,c], an episodeId of b gives c. With c, or with an id not in the
     * list, nothing follows, so the show is fetched and the next season is tried.
     */
    override fun apply(it: TvShowSeason) = it.episodes.find { it.id == episodeId }.let { current ->
        it.episodes.indexOf(current).takeIf { it >= 0 }?.let { i -> it.episodes.getOrNull(i + 1) }
    }?.let { next -> Observable.just(Result.success(next)) }
        ?: repository.getTvShow(tvShowId).switchMap(NextSeasonEpisodeLookup(this))
}
