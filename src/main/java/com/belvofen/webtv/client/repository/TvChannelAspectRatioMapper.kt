/*
 * Returns the aspect ratio of the first channel in the list, ignoring the others, and falls back
 * to the default aspect ratio when the list is empty.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity

import io.reactivex.functions.Function

internal object TvChannelAspectRatioMapper : Function<List<TvChannelEntity>, AspectRatio> {

    override fun apply(list: List<TvChannelEntity>): AspectRatio {
        return list.firstOrNull()?.aspectRatio ?: AspectRatio.ASPECT_RATIO_DEFAULT
    }
}
