/*
 * Loads the catch-up windows for the customer's catch-up TV services as a map keyed by string. It
 * takes the first customer and derives its service spec ids from that customer. It then either
 * answers an empty map or asks the first public API for the windows through the in-memory cache,
 * using the channels TTL from the config.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentitem.Window
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import io.reactivex.Single
import io.reactivex.functions.Function

internal class CatchupWindowsLoader(
    private val repository: TvRepository
) : Function<Config, Single<Map<String, Window>>> {
    override fun apply(config: Config): Single<Map<String, Window>> {
        return repository
            .customerRepository
            .customer
            .firstOrError()
            .flatMap { customer ->
                val serviceSpecIds = customer.getServiceSpecIds(ServiceType.CATCHUP_TV, ContentType.TV)
                // With a blank id string no request is made and no cache entry is touched, so the
                // result is an empty map.
                if (serviceSpecIds.isBlank()) {
                    Single.just(emptyMap<String, Window>())
                } else {
                    // The request is cached under the key catchupWindows for the channels TTL, and
                    // firstOrError takes the first cached emission as the single result.
                    repository
                        .publicApi
                        .firstOrError()
                        .flatMap { publicApi ->
                            InMemoryCacheManager
                                .cache(
                                    "catchupWindows",
                                    config.cache.ttl.channels,
                                    publicApi.getCatchupChannelsWindow(serviceSpecIds)
                                )
                                .firstOrError()
                        }
                }
            }
    }
}
