/*
 * Produces the customer's TV countries. It derives the live-TV service ids from the customer,
 * requests countries for those ids, and passes the result through CountriesMapper for image paths
 * and ordering. The result is served through the in-memory cache under a fixed key, using the
 * groups TTL from the config.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal object CountriesSource : Function<Triple<Customer, PublicApi, Config>, Observable<List<Country>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<Country>> {
        val serviceIds = triple.first.getServiceSpecIds(ServiceType.LIVE_TV, ContentType.TV)
        // When a customer has no live-TV service ids, an empty list is returned at once, with no
        // request and no cache entry.
        if (serviceIds.isBlank()) {
            return Observable.just(emptyList())
        }

        val ttl = triple.third.cache.ttl.groups
        // Subscription happens on the computation scheduler, and firstOrError keeps only the first
        // emitted list, failing if the stream completes without one.
        val source = triple.second.getTvCountries(serviceIds)
            .map(CountriesMapper(triple))
            .subscribeOn(Schedulers.computation())
            .firstOrError()
        return InMemoryCacheManager.cache("tvCountries", ttl, source)
    }
}
