package com.belvofen.webtv.client.modern.model

import io.reactivex.functions.Function

/** A failed source lookup becomes the stream-or-error value of the channel state. */
internal object TvChannelSourceErrorFallback : Function<Throwable, Any> {
    override fun apply(it: Throwable): Any = it
}
