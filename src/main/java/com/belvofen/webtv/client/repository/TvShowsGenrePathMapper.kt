/*
 * Prefixes the config's content URL to every poster and background path of each genre. It changes
 * the genre objects in place and returns the same list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.customer.Customer

import io.reactivex.functions.Function

internal class TvShowsGenrePathMapper(private val triple: Triple<Customer, PublicApi, Config>) :
    Function<List<Genre>, List<Genre>> {
    override fun apply(genres: List<Genre>): List<Genre> {
        for (genre in genres) {
            for (image in genre.posters)
                // Running this twice on the same genres adds the prefix twice, so base "U" and
                // path "p" become "UUp".
                image.path = triple.third.content.url + image.path
            for (image in genre.backgrounds)
                image.path = triple.third.content.url + image.path
        }
        return genres
    }
}
