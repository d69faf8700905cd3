/*
 * Builds a stream of up to limit movies in one language for a given profile, re-fetched whenever
 * the customer, public API or config changes. The latest values of those three are combined into a
 * Triple, and switchMap drops the previous request when a new combination arrives. Service spec
 * IDs for VOD movies are derived from the customer; with none, an empty list is emitted at once.
 * Otherwise the API result is served through the in-memory cache, and each picture path is
 * prefixed with the configured content base URL.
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
 * No subscribeOn is applied here, so subscription happens on the subscriber's thread unless the
 * sources switch threads themselves.
 */
internal class MoviesByLanguageLoader(
    private val repository: MoviesRepository,
    private val languageId: String,
    private val limit: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMap {
            val serviceSpecIds = it.first.getServiceSpecIds(
                serviceType = ServiceType.VOD,
                contentType = ContentType.MOVIE
            )
            // Blank IDs short-circuit, so both the API call and the cache lookup are skipped.
            if (serviceSpecIds.isBlank()) {
                Observable.just(emptyList())
            } else {
                // The key joins languageId and limit with no separator, e.g. "en" and 20 give
                // "moviesByLanguageen20", followed by the service spec IDs and the profile's rating,
                // so each limit, customer and rating is cached apart. Entries expire after the
                // VOD TTL.
                val rating = profile.value.getPgRating(repository.context)
                // skip is passed as null and limit as top, so this always asks for the first limit
                // titles and never a later page.
                InMemoryCacheManager.cache(
                    "moviesByLanguage" + languageId + limit + "|" + serviceSpecIds + "|" + rating,
                    it.third.cache.ttl.vod,
                    it.second.getMoviesByLanguage(
                        serviceSpecIds = serviceSpecIds,
                        languageId = languageId,
                        top = limit,
                        skip = null,
                        sortBy = it.third.ui.movies.catalog.sort,
                        rating = rating
                    ).map { list ->
                        // Prefix picture paths with the content base URL
                        val url = it.third.content.url
                        // The base URL is read once per result, so backgrounds, posters and
                        // screenshots of every title get the same prefix.
                        list.forEach { videoTitle ->
                            videoTitle.backgrounds.forEach { picture ->
                                picture.path = url + picture.path
                            }
                            videoTitle.posters.forEach { picture ->
                                picture.path = url + picture.path
                            }
                            videoTitle.screenshots.forEach { picture ->
                                picture.path = url + picture.path
                            }
                        }
                        // The list that was changed in place is emitted itself, not a copy.
                        list
                    }
                )
            }
        }
    }
}
