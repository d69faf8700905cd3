/*
 * Loads one season of a show and rebuilds the request whenever the public API or config emits.
 * Each request is cached in memory under a key built from the show and season ids, using the VOD
 * cache TTL from config.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class SeasonFetcher(
    private val repository: TvShowsRepository,
    private val tvShowId: String,
    private val tvShowSeasonId: String
) : Function<TvShow, Observable<TvShowSeason>> {
    override fun apply(tvShow: TvShow): Observable<TvShowSeason> {
        return Observables.combineLatest(
            repository.publicApi,
            repository.config
        )
            .switchMap { (api, config) ->
                InMemoryCacheManager.cache(
                    "tvShowSeason${tvShowId}${tvShowSeasonId}",
                    config.cache.ttl.vod,
                    api.getTvShowSeason(tvShowId, tvShowSeasonId)
                        .map {
                            with(TvShowsRepository) {
                                // The season's parent is set to the show passed in before its
                                // image URLs are fixed, so the emitted season links back to its
                                // show.
                                it.apply { parent = tvShow }.fixImageUrls(config)
                            }
                        }
                )
            }
    }
}
