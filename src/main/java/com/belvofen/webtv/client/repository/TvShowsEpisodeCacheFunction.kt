package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Pair

internal class TvShowsEpisodeCacheFunction(
    private val outer: TvShowsEpisodeFunction,
    private val season: TvShowSeason
) : Function<Pair<PublicApi, Config>, Observable<TvShowEpisode>> {
    /**
     * Cached for config.cache.ttl.vod seconds under a key made by joining the show, season and
     * episode ids with a ':' separator.
     */
    override fun apply(pair: Pair<PublicApi, Config>) = InMemoryCacheManager
        .cache(
            key = "episode:${outer.tvShowId}:${outer.tvShowSeasonId}:${outer.episodeId}",
            ttl = pair.second.cache.ttl.vod,
            single = pair
                .first
                .getTvShowEpisode(
                    tvShowId = outer.tvShowId,
                    tvShowSeasonId = outer.tvShowSeasonId,
                    tvShowEpisodeId = outer.episodeId
                ).map { episode ->
                    episode.parent = season
                    // The parent is set to the season passed in.
                    TvShowsRepository.fixImageUrls(episode, pair.second)
                }
        )
}
