/*
 * Loads one page of movies for a profile, querying again whenever the customer, the API client or
 * the configuration emits a new value. Each combined emission switches to a fresh request, so a
 * response still pending for older inputs is dropped. The customer's movie service ids and the
 * profile's parental rating shape the request. Picture paths in the result are prefixed with the
 * configured content URL.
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

internal class MovieListForProfile(
    private val repository: MoviesRepository,
    private val sort: String?,
    private val top: Int,
    private val skip: Int
) : Function<Nullable<Profile>, Observable<List<VideoTitle>>> {

    /**
     * combineLatest emits only after all three sources have emitted at least once, so no request
     * is made before then.
     */
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> =
        Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
            .switchMapSingle { (customer, api, config) ->
                val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                // A customer with no movie service ids gets an empty list, and the API is not
                // called.
                if (serviceSpecIds.isBlank()) Single.just(emptyList<VideoTitle>())
                else api.getMovies(
                    serviceSpecIds,
                    sort ?: config.ui.movies.catalog.sort,
                    top,
                    skip,
                    profile.value.getPgRating(repository.context)
                )
                    .map {
                        // Background, poster and screenshot paths are changed in place: base X and
                        // path p.jpg give Xp.jpg, with no separator added.
                        it.forEach { title ->
                            title.backgrounds.forEach { picture ->
                                picture.path = config.content.url + picture.path
                            }
                            title.posters.forEach {  picture ->
                                picture.path = config.content.url + picture.path
                            }
                            title.screenshots.forEach {  picture ->
                                picture.path = config.content.url + picture.path
                            }
                        }
                        it
                    }
                    .subscribeOn(Schedulers.computation())
            }
}
