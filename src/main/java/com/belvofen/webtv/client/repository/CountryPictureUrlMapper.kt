/*
 * Prefixes each country image path with the config's content URL, then orders the countries by
 * name for the country list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import io.reactivex.functions.Function

// Prefixes image paths with the content URL and sorts countries by name
internal class CountryPictureUrlMapper(
    private val triple: Triple<Customer, PublicApi, Config>,
) : Function<List<Country>, List<Country>> {
    override fun apply(list: List<Country>): List<Country> {
        list.forEach { country ->
            country.images.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
        }
        // The image paths were already changed on the original objects. sortedWith leaves the
        // input list as it is and returns a new sorted list.
        return list.sortedWith(CountryNameComparator())
    }
}
