/*
 * Loads the movie categories that the customer's video-on-demand services give access to, with
 * picture paths made absolute.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MovieCategoriesLoader : Function<Triple<Customer, PublicApi, Config>, Observable<List<Category>>> {
    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<Category>> {
        // The customer's VOD service spec ids for movies, as a single string that is passed
        // straight to the API.
        val serviceSpecIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        // With no such service, this emits an empty list and makes no API call.
        return if (serviceSpecIds.isBlank()) {
            Observable.just(emptyList())
        } else {
            // Passes the cache manager a fixed key, the config's group TTL, and a Single made from
            // the first fetched list with its URLs prefixed. The Single fails if the API stream
            // completes without emitting.
            InMemoryCacheManager
                .cache(
                    "movieCategories",
                    triple.third.cache.ttl.groups,
                    triple.second.getMovieCategories(serviceSpecIds)
                        .map(CategoryPictureUrlMapper(triple))
                        .firstOrError()
                )
        }
    }
}
