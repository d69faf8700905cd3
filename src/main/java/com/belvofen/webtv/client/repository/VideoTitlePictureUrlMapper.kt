/*
 * Turns the relative background, poster and screenshot paths of video titles into full addresses
 * by putting the config's content URL in front of them.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.api.entities.customer.Customer
import io.reactivex.functions.Function

// Prefixes picture paths with the content URL from the config
internal class VideoTitlePictureUrlMapper(
    private val triple: Triple<Customer, PublicApi, Config>,
) : Function<List<VideoTitle>, List<VideoTitle>> {
    override fun apply(list: List<VideoTitle>): List<VideoTitle> {
        // The Picture objects are changed in place and the same list is returned, so a list passed
        // through twice is prefixed twice. For example, the path "/s.jpg" with the base "base"
        // becomes "base/s.jpg".
        list.forEach { title ->
            title.backgrounds.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
            title.posters.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
            title.screenshots.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
        }
        return list
    }
}
