/*
 * Given a season, finds the episode just before the one matching episodeId. When that season has
 * no such episode, it switches to a lookup over the whole show through
 * PreviousSeasonEpisodeLookup, which receives this finder so it can reuse the ids.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason

import io.reactivex.Observable
import io.reactivex.functions.Function

class PreviousEpisodeFinder(
    val repository: TvShowsRepository,
    val episodeId: String,
    val tvShowId: String,
    val seasonId: String
) : Function<TvShowSeason, Observable<Result<TvShowEpisode>>> {
    override fun apply(it: TvShowSeason): Observable<Result<TvShowEpisode>> {
        val indexOfEpisode = it.episodes
            .indexOfFirst { episode ->
                episode.id == episodeId
            }
        // A missing id and a first-in-season episode both give null. For example, index 0 yields
        // getOrNull(-1), which is null, and that sends the search to the show level.
        val existingEpisode = if (indexOfEpisode < 0) null else it.episodes.getOrNull(indexOfEpisode - 1)
        return when (existingEpisode) {
            null -> repository.getTvShow(tvShowId).switchMap(PreviousSeasonEpisodeLookup(this))
            else -> Observable.just(Result.success(existingEpisode))
        }
    }
}
