/*
 * Error handler that replaces any stream failure with a blank VideoTitle, whatever the throwable.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import io.reactivex.functions.Function

internal object EmptyTitleOnError : Function<Throwable, VideoTitle> {
    override fun apply(it: Throwable) = VideoTitle()
}
