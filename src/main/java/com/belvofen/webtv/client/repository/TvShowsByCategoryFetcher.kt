/*
 * Fetches TV shows in one category for the given profile. It rebuilds the request each time the
 * customer, public API or config emits, and drops the older request's result. The catalog sort
 * comes from config, the profile's PG rating is sent with the request, and image URLs are fixed
 * with the same config.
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

internal class TvShowsByCategoryFetcher(
    private val repository: TvShowsRepository,
    private val top: Int,
    private val skip: Int,
    private val categoryId: String
) : Function<Nullable<Profile>, Observable<List<TvShow>>> {
    override fun apply(profile: Nullable<Profile>): Observable<List<TvShow>> {
        return Observables.combineLatest(
            repository.customerRepository.customer,
            repository.publicApi,
            repository.config
        )
            .switchMapSingle { (customer, api, config) ->
                val serviceSpecIds = customer.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)
                // With no VOD TV-show service specs there is no catalog to query, so an empty list
                // is emitted instead of calling the API.
                if (serviceSpecIds.isBlank()) {
                    Single.just(emptyList())
                } else {
                    // The arguments are positional, with several nulls, so any change to the
                    // getTvShows parameter order must be matched here.
                    api.getTvShows(
                        serviceSpecIds,
                        config.ui.tvShows.catalog.sort,
                        null,
                        top,
                        skip,
                        categoryId,
                        null,
                        null,
                        null,
                        profile.value.getPgRating(repository.context)
                    ).map { TvShowsRepository.run { it.fixImageUrls(config) } }
                }
            }
    }
}
