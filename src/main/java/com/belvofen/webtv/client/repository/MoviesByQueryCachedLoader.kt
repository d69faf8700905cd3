/*
 * Runs a case-insensitive movie search for one query and one profile, and caches the whole result.
 * The query and the context come from the parent function, and the age rating comes from the
 * profile, which may be empty.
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
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

// The whole result for the lowercased query is cached; no paging arguments are passed

internal class MoviesByQueryCachedLoader(
    private val parent: MoviesByQueryCachedFunction,
    private val profile: Nullable<Profile>,
) : Function<Triple<Customer, PublicApi, Config>, Observable<List<VideoTitle>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<VideoTitle>> {
        val serviceSpecIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        // Without any VOD movie spec ids the result is an empty list, and neither the API nor the
        // cache is used.
        if (serviceSpecIds.isBlank()) {
            return Observable.just(emptyList())
        }
        // The key joins the lowercased query, the spec ids and the rating. For example, query
        // "Star" with ids "a,b" gives "moviesByQuerystar|a,b|" followed by the rating, so profiles
        // with different ratings get separate entries. The query is lowercased and regex-escaped,
        // then wrapped in slashes with an i flag. The ttl is the VOD value.
        return InMemoryCacheManager.cache(
            "moviesByQuery${parent.query.lowercase()}|$serviceSpecIds|${profile.value.getPgRating(parent.repository.context)}",
            triple.third.cache.ttl.vod,
            triple.second.findMovies(
                serviceSpecIds,
                "/${parent.query.lowercase().escapeRegex()}/i",
                triple.third.ui.movies.catalog.sort,
                null,
                null,
                profile.value.getPgRating(parent.repository.context)
            )
                .map(MoviesPictureUrlMapper(triple))
                .subscribeOn(Schedulers.computation())
        )
    }
}
