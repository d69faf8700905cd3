/*
 * Prefixes a movie's background, poster and screenshot paths with the config's content URL,
 * changing and returning the same object. The pair's first element is never read, so any pair
 * ending in Config fits.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import io.reactivex.functions.Function

internal class MoviePictureUrlMapper(
    private val pair: Pair<Any, Config>,
) : Function<VideoTitle, VideoTitle> {

    override fun apply(movie: VideoTitle) = movie.apply {
        movie.backgrounds.forEach { it.path = pair.second.content.url + it.path }
        movie.posters.forEach { it.path = pair.second.content.url + it.path }
        movie.screenshots.forEach { it.path = pair.second.content.url + it.path }
    }
}
