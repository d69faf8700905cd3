/*
 * Loads the customer's live TV channels from the public API, caches the result, and post-processes
 * it with TvChannelsMapper. The input pairs the customer with the API, and the config with a
 * window map keyed by channel id. The config gives the cache TTL and the content base URL. The
 * customer gives the service spec ids.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class TvChannelsFunction(
    val repository: TvRepository
) : Function<Pair<Pair<Customer, PublicApi>, Pair<Config, Map<String, Window>>>,
    Observable<List<TvChannel>>>
{
    override fun apply(
        pair: Pair<Pair<Customer, PublicApi>, Pair<Config, Map<String, Window>>>
    ): Observable<List<TvChannel>> {
        val serviceSpecIds =
            pair.first.first.getServiceSpecIds(ServiceType.LIVE_TV, ContentType.TV)
        // With blank spec ids, the API is not called and an empty list is emitted.
        return if (serviceSpecIds.isBlank()) Observable.just(listOf())
        else InMemoryCacheManager.cache(
            "tvChannels",
            pair.second.first.cache.ttl.channels,
            pair
                .first.second
                .getTvChannels(serviceSpecIds)
                .map(TvChannelsMapper(this, pair))
                .subscribeOn(Schedulers.computation())
                .firstOrError()
        )
    }
}
