/*
 * Fetches one page of movies for a genre, chosen by top and skip, for the given profile, without
 * caching. It follows the same flow as the country paged variant: combine customer, public API and
 * config, switch to one request per combination, and prefix picture paths with the content URL.
 * The API request is subscribed on the computation scheduler.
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
import io.reactivex.schedulers.Schedulers

internal class MoviesByGenrePagedFunction(
    private val repository: MoviesRepository,
    private val genreId: String,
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
                // The empty-list branch is not covered by the subscribeOn below. That operator is
                // chained only onto the API request, so the empty result is emitted on the
                // caller's thread.
                if (serviceSpecIds.isBlank()) Single.just(listOf<VideoTitle>())
                else triple.second.getMoviesByGenre(
                    serviceSpecIds,
                    genreId,
                    top,
                    skip,
                    triple.third.ui.movies.catalog.sort,
                    profile.value.getPgRating(repository.context)
                )
                    .map { response ->
                        response.forEach { title ->
                            title.backgrounds.forEach { it.path = triple.third.content.url + it.path }
                            // content.url is read from the triple for every picture. Within one
                            // emission it is the same config, so all paths get the same prefix.
                            title.posters.forEach { it.path = triple.third.content.url + it.path }
                            title.screenshots.forEach { it.path = triple.third.content.url + it.path }
                        }
                        // The received list is returned with its paths rewritten in place.
                        response
                    }
                    .subscribeOn(Schedulers.computation())
            }
    }
}
