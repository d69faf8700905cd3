/*
 * Prefixes the background, poster and screenshot paths of every movie in a list with the config's
 * content URL, changing the items and returning the same list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import io.reactivex.functions.Function

// Replace relative path with absolute

internal class MoviesPictureUrlMapper(
    private val triple: Triple<Customer, PublicApi, Config>,
) : Function<List<VideoTitle>, List<VideoTitle>> {

    override fun apply(list: List<VideoTitle>) = list.apply {
        for (vod in list) {
            // Each call prepends the URL again, so a list must be mapped only once: base "c/"
            // turns "p.jpg" into "c/p.jpg".
            vod.backgrounds.forEach { it.path = triple.third.content.url + it.path }
            vod.posters.forEach { it.path = triple.third.content.url + it.path }
            vod.screenshots.forEach { it.path = triple.third.content.url + it.path }
        }
    }
}
