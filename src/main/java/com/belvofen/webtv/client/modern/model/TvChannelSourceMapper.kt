package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.functions.Function

/** Passes the channel's stream on as the stream-or-error value of the channel state. */
internal object TvChannelSourceMapper : Function<MediaStream, Any> {
    override fun apply(it: MediaStream): Any = it
}
