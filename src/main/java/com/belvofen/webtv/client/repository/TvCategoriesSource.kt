/*
 * Builds the TV category list from a triple of customer, public API and config. If the customer
 * has no live TV service spec ids, it emits an empty list. Otherwise it fetches the categories and
 * prefixes each poster and background path with the content URL. It then drops repeated ids, sorts
 * by order and caches the result in memory for the groups TTL.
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
import io.reactivex.schedulers.Schedulers

internal object TvCategoriesSource :
    Function<Triple<Customer, PublicApi, Config>, Observable<List<Category>>> {
    override fun apply(
        param: Triple<Customer, PublicApi, Config>
    ): Observable<List<Category>> {
        val serviceSpecIds = param.first.getServiceSpecIds(ServiceType.LIVE_TV, ContentType.TV)


        // A blank id string skips both the request and the cache.
        return if (serviceSpecIds.isBlank()) {
            Observable.just(emptyList())
        } else {
            // The path rewriting runs on the computation scheduler as part of the source handed to
            // the cache, so prefixing happens whenever that source is fetched.
            InMemoryCacheManager
                .cache(
                    "tvCategories",
                    param.third.cache.ttl.groups,
                    param.second
                        .getTvCategories(serviceSpecIds)
                        .map { categories ->
                            categories.forEach { category ->
                                category.backgrounds.forEach { background ->
                                    background.path = param.third.content.url + background.path
                                }
                                category.posters.forEach { poster ->
                                    poster.path = param.third.content.url + poster.path
                                }
                            }
                            // distinctBy keeps the first category of each id, then sorting is by
                            // order ascending; for ids a, b, a with orders 2, 1, 3, the result is
                            // b then the first a.
                            categories
                                .distinctBy { category -> category.id }
                                .sortedBy { category -> category.order }
                        }
                        .subscribeOn(Schedulers.computation())
                        .firstOrError()
                )
        }
    }
}
