/*
 * Rx predicate that passes a list of video titles only when it has at least one entry.
 */
package com.belvofen.webtv.client.simple.ui.fragment.vod.catalog

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle

import io.reactivex.functions.Predicate

object NonEmptyMoviesPredicate : Predicate<List<VideoTitle>> {
    override fun test(videos: List<VideoTitle>) = videos.isNotEmpty()
}
