/*
 * Turns a profile into a stream of movie lists for one genre, re-fetched whenever the customer,
 * public API or config changes. switchMap drops the previous inner request when a new combination
 * arrives. VOD movie service spec IDs are derived from the customer, and with none an empty list
 * is emitted. Otherwise the genre's movies are fetched through the in-memory cache, and each
 * picture path is made absolute with the configured content base URL.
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
 * genreId is fixed per instance, so one loader serves one genre; the profile comes with each apply
 * call and is used only for the rating.
 */
internal class MoviesByGenreLoader(
    private val repository: MoviesRepository,
    private val genreId: String
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        // combineLatest waits until all three sources have emitted once, then emits a Triple of
        // (customer, API, config) each time any of them changes.
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMap {
            val serviceSpecIds = it.first.getServiceSpecIds(
                serviceType = ServiceType.VOD,
                contentType = ContentType.MOVIE
            )
            // A blank ID string means there is no VOD movie service to query, so an empty list is
            // emitted without touching the API or the cache.
            if (serviceSpecIds.isBlank()) {
                Observable.just(emptyList())
            } else {
                // The cached result is keyed by genreId, service IDs and PG rating and expires after
                // the configured VOD TTL.
                InMemoryCacheManager.cache(
                    "moviesByGenre" + genreId + "|" + serviceSpecIds + "|" +
                        profile.value.getPgRating(repository.context),
                    it.third.cache.ttl.vod,
                    it.second.getMoviesByGenre(
                        serviceSpecIds = serviceSpecIds,
                        genreId = genreId,
                        id = null,
                        top = null,
                        sortBy = it.third.ui.movies.catalog.sort,
                        rating = profile.value.getPgRating(repository.context)
                    ).map { list ->
                        // Prefix picture paths with the content base URL
                        list.forEach { videoTitle ->
                            videoTitle.backgrounds.forEach { picture ->
                                picture.path = it.third.content.url + picture.path
                            }
                            // Paths are joined with no separator, so a base "media/" and a path
                            // "a.jpg" give "media/a.jpg"; the base must carry its own trailing
                            // slash.
                            videoTitle.posters.forEach { picture ->
                                picture.path = it.third.content.url + picture.path
                            }
                            videoTitle.screenshots.forEach { picture ->
                                picture.path = it.third.content.url + picture.path
                            }
                        }
                        // The same list instance is emitted after its pictures were changed in
                        // place; no copy is made.
                        list
                    }.subscribeOn(Schedulers.computation())
                )
            }
        }.subscribeOn(Schedulers.io())
    }
}
