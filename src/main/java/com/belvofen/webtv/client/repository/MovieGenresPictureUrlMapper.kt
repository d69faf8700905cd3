/*
 * Rewrites each genre's poster and background paths in place by prepending the config's content
 * URL, then returns the same list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.customer.Customer
import io.reactivex.functions.Function

internal class MovieGenresPictureUrlMapper(
    private val triple: Triple<Customer, PublicApi, Config>,
) : Function<List<Genre>, List<Genre>> {

    override fun apply(list: List<Genre>) = list.apply {
        for (genre in list) {
            // The same objects are changed, so a genre mapped twice is prefixed twice: base "c/"
            // turns "p.jpg" into "c/p.jpg", then into "c/c/p.jpg".
            genre.posters.forEach { it.path = triple.third.content.url + it.path }
            genre.backgrounds.forEach { it.path = triple.third.content.url + it.path }
        }
    }
}
