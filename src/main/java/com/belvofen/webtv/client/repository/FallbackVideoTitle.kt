/*
 * Replaces any error with a new default VideoTitle and ignores the error, so a failed stream can
 * still emit a title.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import io.reactivex.functions.Function

internal object FallbackVideoTitle : Function<Throwable, VideoTitle> {
    override fun apply(throwable: Throwable): VideoTitle {
        return VideoTitle()
    }
}
