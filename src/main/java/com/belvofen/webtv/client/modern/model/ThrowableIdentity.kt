/*
 * Returns the error itself, so a failure travels on as an ordinary value.
 */
package com.belvofen.webtv.client.modern.model

import io.reactivex.functions.Function

internal object ThrowableIdentity : Function<Throwable, Any> {
    override fun apply(t: Throwable): Throwable {
        return t
    }
}
