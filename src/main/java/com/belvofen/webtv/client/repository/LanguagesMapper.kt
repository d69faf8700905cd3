/*
 * Turns a customer, public API and config triple into a stream of movie languages. The customer
 * supplies the service spec ids for VOD movies. When those ids are blank, it emits an empty list
 * without calling the API. Otherwise it fetches the languages and prefixes their image paths with
 * the content URL.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.belvofen.webtv.client.repository.util.getServiceSpecIds

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Triple

object LanguagesMapper :
    Function<Triple<Customer, PublicApi, Config>, Observable<List<Language>>> {

    override fun apply(t: Triple<Customer, PublicApi, Config>): Observable<List<Language>> {
        val serviceSpecIds = t.first.getServiceSpecIds(ServiceType.VOD, ContentType.MOVIE)
        return if (serviceSpecIds.isBlank()) {
            Observable.just(emptyList())
        } else {
            // firstOrError keeps only the first fetched list, and the cache key is fixed.
            InMemoryCacheManager.cache(
                "movieLanguages",
                t.third.cache.ttl.groups,
                t.second.getMovieLanguages(serviceSpecIds).map(LanguagesImagePathMapper(t)).firstOrError()
            )
        }
    }
}
