/*
 * Streams the movie catalog for a profile in a given sort order. It queries again when the
 * customer, public API or config emits, and switchMap cancels the prior inner stream. The request
 * is cached in InMemoryCacheManager for the VOD ttl, and image paths are prefixed with the content
 * url before the list is emitted.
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

class SortedMoviesCachedFunction(private val repository: MoviesRepository, private val sort: String) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {
    /**
     * The key joins sort, service ids and rating with bars. Sort title, ids a,b and a rating
     * rendered as 16 give moviestitle|a,b|16, so a change in the customer's services makes a new
     * entry.
     */
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> =
        Observables.combineLatest(repository.customerRepository.customer, repository.publicApi, repository.config)
            .switchMap { (customer, publicApi, config) ->
                val serviceIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                when {
                    // Blank service ids lead straight to an empty list without touching the cache
                    // or the API.
                    serviceIds.isBlank() -> Observable.just(emptyList())
                    else -> InMemoryCacheManager
                        .cache("movies$sort|$serviceIds|${profile.value.getPgRating(repository.context)}", config.cache.ttl.vod, publicApi.getMovies(serviceIds, sort, null, null, profile.value.getPgRating(repository.context))
                            .map {
                                it.forEach {
                                    it.backgrounds.forEach { it.path = config.content.url.plus(it.path) }
                                    it.posters.forEach { it.path = config.content.url.plus(it.path) }
                                    it.screenshots.forEach { it.path = config.content.url.plus(it.path) }
                                }
                                it
                            }
                            .subscribeOn(Schedulers.computation()))
                }
            }
}
