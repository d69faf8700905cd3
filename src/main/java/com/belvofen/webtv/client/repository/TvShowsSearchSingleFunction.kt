/*
 * Performs one TV show search request for a customer, using the given profile and the query
 * settings held by the owning TvShowsProfileSearchFunction. It then fixes the image URLs on the
 * results with TvShowsRepository.FixImageUrlsFunction.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.escapeRegex
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Locale

internal class TvShowsSearchSingleFunction(
    private val owner: TvShowsProfileSearchFunction,
    private val profile: Nullable<Profile>
) :
    Function<Triple<Customer, PublicApi, Config>, Single<List<TvShow>>> {

    /**
     * Blank VOD TV show service spec ids return an empty list without a request. Otherwise the
     * query is lowercased with Locale.ROOT, escaped and wrapped as a /.../i pattern, so "Lost" is
     * sent as "/lost/i". Sort comes from config.ui.tvShows.catalog.sort, and top and skip pass
     * through unchanged, null included. Four arguments stay null. The last argument is the PG
     * rating, resolved against the repository context even when the profile value is null.
     */
    override fun apply(triple: Triple<Customer, PublicApi, Config>): Single<List<TvShow>> =
        triple
            .let { (customer, privateApi, config) ->
                customer.getServiceSpecIds(
                    serviceType = ServiceType.VOD,
                    contentType = ContentType.TV_SHOW
                ).let { serviceSpecIds ->
                    if (serviceSpecIds.isNotBlank()) privateApi
                        .getTvShows(
                            serviceSpecIds,
                            config.ui.tvShows.catalog.sort,
                            "/${owner.query.toLowerCase(Locale.ROOT).escapeRegex()}/i",
                            owner.top,
                            owner.skip,
                            null,
                            null,
                            null,
                            null,
                            profile.value.getPgRating(owner.repository.context)
                        )
                        .map(TvShowsRepository.FixImageUrlsFunction(triple))
                    else Single.just(emptyList())
                }
            }
}
