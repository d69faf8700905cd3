/*
 * Error fallback that ignores the throwable and emits a default-constructed video title in its
 * place.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle

import io.reactivex.functions.Function

object EmptyVideoTitleOnError : Function<Throwable, VideoTitle> {

    override fun apply(it: Throwable): VideoTitle = VideoTitle()
}
