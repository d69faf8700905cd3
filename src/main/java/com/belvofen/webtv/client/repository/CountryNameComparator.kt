/*
 * Orders countries alphabetically by name, and compareValues puts a null name before any non-null
 * one.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import java.util.Comparator

internal class CountryNameComparator : Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int = compareValues(o1.name, o2.name)
}
