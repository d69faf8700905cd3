/*
 * Fetches TV shows related to the show with the given id, for the given profile. It combines the
 * latest customer, public API and config. On every new combination it switches to a fresh request,
 * so the result of an earlier in-flight request is dropped. The profile's PG rating is sent with
 * the request, and image URLs in the returned shows are fixed using the current config.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class RelatedTvShowsFetcher(
    private val repository: TvShowsRepository,
    private val id: String,
    private val top: Int,
    private val skip: Int
) : Function<Nullable<Profile>, Observable<List<TvShow>>> {
    override fun apply(profile: Nullable<Profile>): Observable<List<TvShow>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
            .switchMapSingle { (customer, api, config) ->
                val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
                // A customer with no VOD TV-show service specs gets an empty list without any API
                // call.
                if (serviceSpecIds.isBlank()) {
                    Single.just(emptyList())
                } else {
                    api.getRelatedTvShows(
                        serviceSpecIds,
                        id,
                        top,
                        skip,
                        profile.value.getPgRating(repository.context)
                    ).map { TvShowsRepository.run { it.fixImageUrls(config) } }
                }
            }
    }
}
