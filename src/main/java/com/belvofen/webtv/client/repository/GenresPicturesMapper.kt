/*
 * Prefixes every background and poster path of each genre with the configured content URL and
 * returns the same list object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.customer.Customer

import io.reactivex.functions.Function

internal class GenresPicturesMapper(
    private val triple: Triple<Customer, PublicApi, Config>
) : Function<List<Genre>, List<Genre>> {

    override fun apply(list: List<Genre>): List<Genre> {
        // The genres are mutated in place rather than copied, so callers holding these objects see
        // the new paths; the join is plain concatenation with no separator, so url "u/" and path
        // "a.png" give "u/a.png".
        return list.also {
            it.forEach { genre ->
                genre.backgrounds.forEach { background ->
                    background.path = triple.third.content.url + background.path
                }
                genre.posters.forEach { poster ->
                    poster.path = triple.third.content.url + poster.path
                }
            }
        }
    }
}
