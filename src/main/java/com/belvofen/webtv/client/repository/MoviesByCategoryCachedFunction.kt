/*
 * Builds, for each profile, a stream of one category's movies that runs again whenever the
 * customer, public API or config stream emits. combineLatest passes each new triple to switchMap,
 * which drops the previous inner stream. Service ids come from the customer's VOD movie services.
 * The full category request is wrapped in InMemoryCacheManager, and its image paths are prefixed
 * with the content url.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

/**
 * Fetches a whole category, with top and skip left null, and caches it under a key built from the
 * category id and the profile's parental rating, kept for the VOD ttl.
 */
class MoviesByCategoryCachedFunction(private val repository: MoviesRepository, private val categoryId: String) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {
    /**
     * The cache key joins categoryId and the profile's rating. For category 42 and a rating
     * rendered as 12 it reads moviesByCategory42:12, so profiles with equal ratings share one
     * entry.
     */
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> =
        Observables.combineLatest(repository.customerRepository.customer, repository.publicApi, repository.config)
            .switchMap { (customer, publicApi, config) ->
                val serviceIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                when {
                    // A blank id string skips both the API call and the cache.
                    serviceIds.isBlank() -> Observable.just(emptyList())
                    else -> InMemoryCacheManager
                        .cache("moviesByCategory$categoryId:${profile.value.getPgRating(repository.context)}", config.cache.ttl.vod, publicApi.getMoviesByCategory(
                            serviceIds, categoryId, null, null, config.ui.movies.catalog.sort,
                            profile.value.getPgRating(repository.context)
                        )
                            .map {
                                it.forEach {
                                    // Each path is rewritten in place by plain concatenation, with
                                    // no separator added: a content url of base/ and a path of
                                    // p.jpg give base/p.jpg.
                                    it.backgrounds.forEach { it.path = config.content.url.plus(it.path) }
                                    it.posters.forEach { it.path = config.content.url.plus(it.path) }
                                    it.screenshots.forEach { it.path = config.content.url.plus(it.path) }
                                }
                                it
                            }
                            .subscribeOn(Schedulers.computation()))
                }
            }
        .subscribeOn(Schedulers.io())
}
