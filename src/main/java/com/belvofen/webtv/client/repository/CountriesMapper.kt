/*
 * Prefixes each country's image paths with the configured content URL, then removes repeated ids
 * and sorts the rest with the countries comparator.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country

import io.reactivex.functions.Function

internal class CountriesMapper(
    private val triple: Triple<Customer, PublicApi, Config>
) : Function<List<Country>, List<Country>> {

    override fun apply(list: List<Country>): List<Country> {
        // Image paths are changed in place on the given objects, and this happens before
        // deduplication, so duplicate countries get their paths prefixed as well.
        list.forEach { country ->
            country.images.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
        }

        // distinctBy keeps the first country seen for each id; for example, ids [a, b, a] leave
        // [a, b] before sorting.
        return list.distinctBy { it.id }.sortedWith(TvRepositoryCountriesComparator<Country>())
    }
}
