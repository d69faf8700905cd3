/*
 * Fetches one page of a category's movies for a profile from the customer, public API and config
 * streams, passing top and skip with no caching. Each combined emission starts a fresh Single
 * through switchMapSingle, which discards the result of any request still pending.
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

class MoviesByCategoryPagedFunction(private val repository: MoviesRepository, private val categoryId: String,
                                           private val top: Int, private val skip: Int) :
    Function<Nullable<Profile>, Observable<List<VideoTitle>>> {
    /**
     * There is no outer subscribeOn, so the combined streams are subscribed on the caller's
     * thread. Only the API Single is moved to the computation scheduler.
     */
    override fun apply(profile: Nullable<Profile>): Observable<List<VideoTitle>> =
        Observables.combineLatest(repository.customerRepository.customer, repository.publicApi, repository.config)
            .switchMapSingle { (customer, publicApi, config) ->
                val serviceIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
                when {
                    // With no VOD movie service ids, the page is empty and no request is sent,
                    // whatever top and skip are.
                    serviceIds.isBlank() -> Single.just(emptyList())
                    else -> publicApi.getMoviesByCategory(
                        serviceIds, categoryId, top, skip, config.ui.movies.catalog.sort,
                        profile.value.getPgRating(repository.context)
                    )
                        .map {
                            it.forEach {
                                // Paths are prefixed in place, and map returns the same list, so
                                // subscribers get the objects the API returned, now carrying the
                                // content url in front.
                                it.backgrounds.forEach { it.path = config.content.url.plus(it.path) }
                                it.posters.forEach { it.path = config.content.url.plus(it.path) }
                                it.screenshots.forEach { it.path = config.content.url.plus(it.path) }
                            }
                            it
                        }
                        .subscribeOn(Schedulers.computation())
                }
            }
}
