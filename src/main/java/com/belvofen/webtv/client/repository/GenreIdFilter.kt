/*
 * Narrows a genre list to the genres whose id is in the given set.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre

class GenreIdFilter(private val ids: Set<String?>) : io.reactivex.functions.Function<List<Genre>, List<Genre>> {
    /**
     * The original order is kept, and an empty id set gives an empty list.
     */
    override fun apply(it: List<Genre>) = it.filter { it.id in ids }
}
