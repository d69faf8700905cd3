/*
 * Loads one movie by id from the API and prefixes its picture paths with the configured content
 * URL on the computation scheduler. It then passes the first result, as a Single, to the in-memory
 * cache under the key "movie" plus the id, with the VOD ttl.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class MovieFetcher(
    private val id: String,
) : Function<Pair<PublicApi, Config>, Observable<VideoTitle>> {
    override fun apply(pair: Pair<PublicApi, Config>): Observable<VideoTitle> = InMemoryCacheManager.cache(
        "movie$id",
        pair.second.cache.ttl.vod,
        pair.first.getMovieById(id)
            .map(MoviePictureUrlMapper(pair))
            .subscribeOn(Schedulers.computation())
            .firstOrError()
    )
}
