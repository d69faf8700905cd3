/*
 * Picks the aspect ratio stored on the first episode entity in the list, or ASPECT_RATIO_DEFAULT
 * when the list is empty.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.TvEpisodeEntity

import io.reactivex.functions.Function

internal object TvShowsEpisodeAspectRatioMapper : Function<List<TvEpisodeEntity>, AspectRatio> {
    override fun apply(it: List<TvEpisodeEntity>) =
        it.firstOrNull()?.aspectRatio ?: AspectRatio.ASPECT_RATIO_DEFAULT
}
