/*
 * Maps a video title to its set of genre ids, for use as a step in a reactive chain; the companion
 * holds one shared instance.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import io.reactivex.functions.Function

@Suppress("CanSealedSubClassBeObject")
internal class MovieGenresSelector : Function<VideoTitle, Set<String>> {

    companion object {
        val INSTANCE = MovieGenresSelector()
    }

    override fun apply(it: VideoTitle): Set<String> = it.genres
}
