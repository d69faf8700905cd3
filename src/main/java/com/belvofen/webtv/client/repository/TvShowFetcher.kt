/*
 * Loads one show using the API paired with the config. The request is wrapped in the in-memory
 * cache under a key derived from the show id, with the config's VOD TTL, and the show's image URLs
 * are fixed with that same config.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class TvShowFetcher(
    private val id: String
) : Function<Pair<PublicApi, Config>, Observable<TvShow>> {
    override fun apply(pair: Pair<PublicApi, Config>): Observable<TvShow> {
        val (api, config) = pair
        return InMemoryCacheManager.cache(
            "tvShow${id}",
            config.cache.ttl.vod,
            api.getTvShow(id)
                .map { with(TvShowsRepository) { it.fixImageUrls(config) } }
        )
    }
}
