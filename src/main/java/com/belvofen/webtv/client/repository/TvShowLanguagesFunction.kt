/*
 * Loads the languages offered for TV shows, based on the customer's VOD TV-show service spec ids.
 * The triple supplies the customer, the API client and the config, in that order.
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

internal object TvShowLanguagesFunction :
    Function<Triple<Customer, PublicApi, Config>, Observable<List<Language>>> {

    override fun apply(triple: Triple<Customer, PublicApi, Config>): Observable<List<Language>> {
        // A blank spec-id string skips the API call entirely and emits a single empty list.
        val serviceSpecIds = triple.first.getServiceSpecIds(ServiceType.VOD, ContentType.TV_SHOW)

        return if (serviceSpecIds.isBlank()) Observable.just(emptyList())
        else InMemoryCacheManager.cache(
            "tvShowLanguages",
            triple.third.cache.ttl.groups,
            triple.second.getTvShowLanguages(serviceSpecIds).map(LanguagesImagePathMapper(triple))
        )
    }
}
