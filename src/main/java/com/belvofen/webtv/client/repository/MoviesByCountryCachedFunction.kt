/*
 * Turns a profile into a stream of the first limit movies of one country, fetched through
 * InMemoryCacheManager. Customer, public API and config are combined into a triple, and each new
 * triple starts a fresh fetch while switchMap drops the previous one, so only the latest
 * combination reaches subscribers. The profile's PG rating filters the request and is part of the
 * cache key. Picture paths are prefixed inside the observable handed to the cache.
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

/**
 * Body of the cached [MoviesRepository.getMoviesByCountry] variant.
 */
internal class MoviesByCountryCachedFunction(
    private val repository: MoviesRepository,
    private val countryId: String,
    private val limit: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {
    /**
     * Fetches the first limit movies of a country (skip is null) and caches them under a key built
     * from country, limit, service IDs and PG rating, e.g. "US" and 20 give
     * "moviesByCountryUS20|<service IDs>|<rating>", for the VOD TTL from config.
     */
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        // combineLatest emits nothing until customer, public API and config have each emitted at
        // least once. After that, any new value from one of them rebuilds the triple and triggers
        // a new lookup.
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
            .switchMap { triple ->
                val serviceSpecIds =
                    triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                // A blank service spec ID string yields an empty list at once, without building a
                // cache key or calling the API.
                if (serviceSpecIds.isBlank()) Observable.just(listOf<VideoTitle>())
                else InMemoryCacheManager.cache(
                    "moviesByCountry$countryId$limit|$serviceSpecIds|${profile.value.getPgRating(repository.context)}",
                    triple.third.cache.ttl.vod,
                    triple.second.getMoviesByCountry(
                        serviceSpecIds,
                        countryId,
                        limit,
                        null,
                        triple.third.ui.movies.catalog.sort,
                        profile.value.getPgRating(repository.context)
                    )
                        .map { response ->
                            // Picture paths are relative to the configured content URL
                            val url: String = triple.third.content.url
                            // Paths are rewritten on the response objects themselves, not on
                            // copies.
                            response.forEach { title ->
                                title.backgrounds.forEach { it.path = url + it.path }
                                title.posters.forEach { it.path = url + it.path }
                                title.screenshots.forEach { it.path = url + it.path }
                            }
                            // The same list instance that arrived is passed on, now holding
                            // absolute picture paths.
                            response
                        }
                )
            }
    }
}
