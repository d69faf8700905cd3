/*
 * Keeps only the genres whose id is in the given set, in input order; an empty set yields an empty
 * list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import io.reactivex.functions.Function

internal class MovieGenresFilter(
    private val ids: Set<String>
) : Function<List<Genre>, List<Genre>> {

    override fun apply(list: List<Genre>): List<Genre> = list.filter { ids.contains(it.id) }
}
