/*
 * Fetches one page of movies for a country, chosen by top and skip, for the given profile, and
 * never caches. Customer, public API and config are combined. switchMapSingle runs one API request
 * per new combination and drops a pending one when a newer combination arrives. Picture paths in
 * each result are made absolute with the configured content URL.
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
 * Unlike MoviesByCountryCachedFunction, passes a real skip instead of null, so every page comes
 * straight from the API.
 */
internal class MoviesByCountryPagedFunction(
    private val repository: MoviesRepository,
    private val countryId: String,
    private val top: Int,
    private val skip: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
            .switchMapSingle { triple ->
                val serviceSpecIds =
                    triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                // Blank service spec IDs mean no request is made, and an empty list is emitted for
                // that combination.
                if (serviceSpecIds.isBlank()) Single.just(listOf<VideoTitle>())
                else triple.second.getMoviesByCountry(
                    serviceSpecIds,
                    countryId,
                    top,
                    skip,
                    triple.third.ui.movies.catalog.sort,
                    profile.value.getPgRating(repository.context)
                )
                    .map { response ->
                        // Picture paths are relative to the configured content URL
                        val url: String = triple.third.content.url
                        // Titles are changed in place and the received list is returned.
                        response.forEach { title ->
                            title.backgrounds.forEach { it.path = url + it.path }
                            title.posters.forEach { it.path = url + it.path }
                            title.screenshots.forEach { it.path = url + it.path }
                        }
                        response
                    }
            }
    }
}
