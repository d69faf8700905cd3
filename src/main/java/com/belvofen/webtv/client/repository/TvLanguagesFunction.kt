/*
 * Loads the TV languages for a customer from a triple of customer, public API and config. It
 * derives service spec ids for live TV content, and when they are blank it emits an empty list
 * without calling the API. Otherwise it fetches the languages, prefixes each image path with the
 * config's content url, drops duplicate ids (keeping the first), and sorts them by order. The
 * result is passed as a Single to InMemoryCacheManager under the key tvLanguages, with the groups
 * TTL from config.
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
import io.reactivex.schedulers.Schedulers

internal object TvLanguagesFunction : Function<Triple<Customer, PublicApi, Config>, Observable<List<Language>>> {

    override fun apply(t: Triple<Customer, PublicApi, Config>): Observable<List<Language>> {
        val serviceSpecIds = t.first.getServiceSpecIds(ServiceType.LIVE_TV, ContentType.TV)
        return if (serviceSpecIds.isNotBlank()) {
            InMemoryCacheManager.cache(
                "tvLanguages",
                t.third.cache.ttl.groups,
                t.second.getTvLanguages(serviceSpecIds)
                    .map {
                        // Paths are rewritten in place on the fetched objects before duplicates
                        // are removed.
                        it.forEach { language ->
                            language.images.forEach { picture ->
                                picture.path = t.third.content.url + picture.path
                            }
                        }
                        it.distinctBy(Language::id).sortedBy(Language::order)
                    }
                    .subscribeOn(Schedulers.computation())
                    .firstOrError()
            )
        } else {
            Observable.just(emptyList())
        }
    }

}
