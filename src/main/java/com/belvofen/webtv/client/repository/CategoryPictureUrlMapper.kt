/*
 * Turns the relative poster and background paths of fetched categories into full addresses by
 * putting the config's content URL in front of them.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.customer.Customer
import io.reactivex.functions.Function

// Prefixes picture paths with the content URL from the config
internal class CategoryPictureUrlMapper(
    private val triple: Triple<Customer, PublicApi, Config>,
) : Function<List<Category>, List<Category>> {
    override fun apply(list: List<Category>): List<Category> {
        // The Picture objects are changed in place and the same list is returned, so a list passed
        // through twice is prefixed twice. For example, the path "/p.jpg" with the base "base"
        // becomes "base/p.jpg".
        list.forEach { category ->
            category.posters.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
            category.backgrounds.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
        }
        return list
    }
}
