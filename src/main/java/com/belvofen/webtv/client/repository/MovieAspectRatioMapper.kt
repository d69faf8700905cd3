/*
 * Yields the first stored movie's aspect ratio, or ASPECT_RATIO_DEFAULT when the list is empty or
 * gives no value.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

internal object MovieAspectRatioMapper :
    Function<List<MovieEntity>, AspectRatio> {
    override fun apply(movies: List<MovieEntity>) = movies
        .firstOrNull()?.aspectRatio ?: AspectRatio.ASPECT_RATIO_DEFAULT
}
