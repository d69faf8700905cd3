/*
 * Keeps only the countries whose id is in the given set, in input order; an empty set yields an
 * empty list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import io.reactivex.functions.Function

internal class MovieCountriesFilter(
    private val ids: Set<String>
) : Function<List<Country>, List<Country>> {

    override fun apply(list: List<Country>): List<Country> = list.filter { ids.contains(it.id) }
}
