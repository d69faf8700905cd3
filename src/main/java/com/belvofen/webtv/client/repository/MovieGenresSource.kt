/*
 * Supplies the movie genre list for a customer. It derives the customer's VOD movie service spec
 * ids and returns an empty list when there are none. Otherwise it fetches the genres, makes their
 * picture paths absolute and caches the first result.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.getServiceSpecIds
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MovieGenresSource :
    Function<Triple<Customer, PublicApi, Config>, Observable<List<Genre>>> {
    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<Genre>> {
        val serviceSpecIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        // Blank ids mean the customer has no movie service, so no request is made and no cache
        // entry is created.
        if (serviceSpecIds.isBlank()) {
            return Observable.just(emptyList())
        }
        // The key is the fixed string "movieGenres", whatever the spec ids are. The ttl is the
        // config's groups value.
        return InMemoryCacheManager.cache(
            "movieGenres",
            triple.third.cache.ttl.groups,
            triple.second.getMovieGenres(serviceSpecIds)
                .map(MovieGenresPictureUrlMapper(triple))
                .firstOrError()
        )
    }
}
