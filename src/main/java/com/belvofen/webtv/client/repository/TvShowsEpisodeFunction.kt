/*
 * Loads one episode of a given season each time the public API or config emits, handing the cached
 * fetch to TvShowsEpisodeCacheFunction, which reads the show, season and episode ids from this
 * object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class TvShowsEpisodeFunction(
    val repository: TvShowsRepository,
    val tvShowId: String,
    val tvShowSeasonId: String,
    val episodeId: String
) :
    Function<TvShowSeason, Observable<TvShowEpisode>> {
    /**
     * switchMap drops the previous fetch whenever either source emits again.
     */
    override fun apply(season: TvShowSeason) =
        Observables.combineLatest(
            repository.publicApi,
            repository.config
        ).switchMap(TvShowsEpisodeCacheFunction(this, season))
}
