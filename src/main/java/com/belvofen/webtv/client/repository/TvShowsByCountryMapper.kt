/*
 * Fixes image URLs in a list of shows using the config held as the triple's third element; the
 * first two elements are ignored.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow

import io.reactivex.functions.Function

internal class TvShowsByCountryMapper(
    private val triple: Triple<*, *, Config>
) : Function<List<TvShow>, List<TvShow>> {
    override fun apply(it: List<TvShow>): List<TvShow> {
        return TvShowsRepository.run { it.fixImageUrls(triple.third) }
    }
}
