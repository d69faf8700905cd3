/*
 * Builds the current customer's promo list. It watches the customer, public API and config
 * streams, fetches promos for the customer's tariff ids, prefixes picture paths with the content
 * URL, sorts them by order and caches the result in memory.
 */
package com.belvofen.webtv.client.repository

import android.content.Context

import com.belvofen.webtv.client.api.entities.promo.Promo
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class PromosRepository(context: Context) : ApiRepository(context) {

    companion object : AndroidSingleton<PromosRepository>() {
        override fun onCreateInstance(context: Context): PromosRepository {
            return PromosRepository(context)
        }
    }


    private val customer = CustomerRepository.getInstance(context).customer

    /**
     * combineLatest waits until all three streams have emitted, then reruns on every change, and
     * switchMap drops the previous combination's request.
     */
    val promotions: Observable<List<Promo>> = Observables
            .combineLatest(customer, publicApi, config)
            .switchMap { (customer, api, config) ->
                val tariffIds = customer.getServiceSpecIds(null, null)
                // With no tariff ids, no request is made and an empty list is emitted at once.
                if (tariffIds.isBlank()) {
                    return@switchMap Observable.just(emptyList())
                }

                // Cached under a key made from "promos" and the tariff ids, with the time-to-live
                // set by config.cache.ttl.groups.
                InMemoryCacheManager.cache("promos_$tariffIds", config.cache.ttl.groups,
                        api.getPromos(tariffIds, deviceRepository.deviceType, deviceRepository.platform)
                                .map {
                                    // Paths are prefixed in place with no separator added: a base
                                    // of "media/" and a path of "a.png" give "media/a.png".
                                    it.forEach { promo ->
                                        for (picture in promo.backgrounds) {
                                            picture.path = config.content.url + picture.path
                                        }
                                        for (picture in promo.images) {
                                            picture.path = config.content.url + picture.path
                                        }
                                    }
                                    it
                                }
                                .map { it.sortedBy { promo -> promo.order } }
                                .firstOrError()
                )
            }
}
