/*
 * Fetches one page of movie search results without caching. It builds an escaped /query/i pattern,
 * passes the parent's top and skip and the profile's age rating to findMovies, and then prefixes
 * the picture paths.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.getPgRating
import com.belvofen.webtv.client.repository.util.escapeRegex
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class MoviesByQueryPageLoader(
    private val parent: MoviesByQueryPagedFunction,
    private val profile: Nullable<Profile>,
) : Function<Triple<Customer, PublicApi, Config>, Single<List<VideoTitle>>> {
    override fun apply(triple: Triple<Customer, PublicApi, Config>): Single<List<VideoTitle>> {
        val serviceSpecIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        // When the customer has no VOD movie spec ids it returns an empty Single without calling
        // the API.
        if (serviceSpecIds.isBlank()) return Single.just(emptyList())
        return triple.second.findMovies(
            serviceSpecIds,
            "/${parent.query.escapeRegex()}/i",
            triple.third.ui.movies.catalog.sort,
            parent.top,
            parent.skip,
            profile.value.getPgRating(parent.repository.context)
        )
            .map(MoviesPictureUrlMapper(triple))
            .subscribeOn(Schedulers.computation())
    }
}
