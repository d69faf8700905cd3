/*
 * Returns the MediaStream unchanged but typed as Any, matching ThrowableIdentity's output type.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.functions.Function

internal object MediaStreamIdentity : Function<MediaStream, Any> {
    override fun apply(stream: MediaStream): Any {
        return stream
    }
}
