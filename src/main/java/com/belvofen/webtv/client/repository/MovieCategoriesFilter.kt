/*
 * Keeps only the categories whose id is in the given set, in input order; an empty set yields an
 * empty list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import io.reactivex.functions.Function

internal class MovieCategoriesFilter(
    private val ids: Set<String>
) : Function<List<Category>, List<Category>> {

    override fun apply(list: List<Category>): List<Category> = list.filter { ids.contains(it.id) }
}
