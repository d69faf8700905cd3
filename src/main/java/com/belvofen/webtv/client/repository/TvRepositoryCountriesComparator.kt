/*
 * Orders countries by name, falling back to the common name when the name is null; compareValues
 * puts null values first.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import java.util.Comparator

class TvRepositoryCountriesComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T
    ) = compareValues(
        (a as Country).name ?: a.commonName,
        (b as Country).name ?: b.commonName
    )
}
