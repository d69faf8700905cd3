/*
 * Builds the observable list of TV show genres for a customer. It derives the VOD TV show service
 * spec ids, fetches genres through the API in the triple and caches the result in memory. The
 * image paths are then rewritten by TvShowsGenrePathMapper.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TvShowsGenresFunction :
    Function<Triple<Customer, PublicApi, Config>, Observable<List<Genre>>> {
    /**
     * Blank ids emit one empty list with no request and no cache entry. Otherwise the key is
     * "tvShowGenres_" followed by the ids, and the lifetime is config.cache.ttl.groups. Calls with
     * the same ids therefore hit the same entry, and the mapper receives the whole triple.
     */
    override fun apply(it: Triple<Customer, PublicApi, Config>): Observable<List<Genre>> =
        it.let { (customer, privateApi, config) ->
            customer.getServiceSpecIds(
                contentType = ContentType.TV_SHOW,
                serviceType = ServiceType.VOD
            ).let { serviceSpecIds ->
                if (serviceSpecIds.isNotBlank()) InMemoryCacheManager.cache(
                    key = "tvShowGenres_$serviceSpecIds",
                    ttl = config.cache.ttl.groups,
                    single = privateApi
                        .getTvShowGenres(
                            serviceSpecIds = serviceSpecIds
                        )
                        .map(TvShowsGenrePathMapper(it))
                )
                else Observable.just(emptyList())
            }
        }
}
