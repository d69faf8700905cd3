/*
 * Produces the customer's TV genres. The live-TV service ids are taken from the customer, genres
 * are requested for them, and GenresPicturesMapper rewrites their picture paths. The result goes
 * through the in-memory cache under a fixed key, with the groups TTL from the config, the same TTL
 * the countries use.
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
import io.reactivex.schedulers.Schedulers

internal object GenresSource : Function<Triple<Customer, PublicApi, Config>, Observable<List<Genre>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<Genre>> {
        val serviceIds = triple.first.getServiceSpecIds(ServiceType.LIVE_TV, ContentType.TV)
        // With no live-TV service ids, an empty genre list is emitted immediately, and neither the
        // request nor the cache is touched.
        if (serviceIds.isBlank()) {
            return Observable.just(emptyList())
        }

        val ttl = triple.third.cache.ttl.groups
        // The stream is subscribed on the computation scheduler, and firstOrError turns it into a
        // single result for the cache, an error if no list arrives.
        val source = triple.second.getTvGenres(serviceIds)
            .map(GenresPicturesMapper(triple))
            .subscribeOn(Schedulers.computation())
            .firstOrError()
        return InMemoryCacheManager.cache("tvGenres", ttl, source)
    }
}
