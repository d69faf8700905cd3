/*
 * Loads one page of movies in a language for a given profile, selected by top and skip, without
 * caching. It combines the latest customer, public API and config into a Triple. switchMapSingle
 * runs one Single request per combination and disposes an unfinished request when a new
 * combination arrives. With no VOD movie service spec IDs it yields an empty list; otherwise the
 * results get picture paths prefixed with the content base URL.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

/**
 * top and skip are fixed per instance, so each page needs its own loader; for example, top 20 and
 * skip 40 asks for the third page of 20 titles.
 */
internal class MoviesByLanguageSingleLoader(
    private val repository: MoviesRepository,
    private val languageId: String,
    private val top: Int,
    private val skip: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        ).switchMapSingle<List<VideoTitle>> {
            val serviceSpecIds = it.first.getServiceSpecIds(
                serviceType = ServiceType.VOD,
                contentType = ContentType.MOVIE
            )
            // Single.just matches the Single returned by the API branch, and no request is made.
            if (serviceSpecIds.isBlank()) {
                Single.just(emptyList())
            } else {
                // Results bypass InMemoryCacheManager, so every emission of the combined sources
                // issues a fresh request.
                it.second.getMoviesByLanguage(
                    serviceSpecIds = serviceSpecIds,
                    languageId = languageId,
                    top = top,
                    skip = skip,
                    sortBy = it.third.ui.movies.catalog.sort,
                    rating = profile.value.getPgRating(repository.context)
                ).map { list ->
                    // Prefix picture paths with the content base URL
                    val url = it.third.content.url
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
                    // Returning the same list makes the VideoTitle objects, with their rewritten
                    // paths, the emitted value.
                    list
                }
            }
        }
    }
}
