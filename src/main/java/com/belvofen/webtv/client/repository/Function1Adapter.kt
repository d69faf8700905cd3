/*
 * Wraps a Kotlin lambda as an RxJava Function, forwarding each input.
 */
package com.belvofen.webtv.client.repository

import io.reactivex.functions.Function

internal class Function1Adapter(private val function: (Any) -> Any?) : Function<Any, Any?> {
    override fun apply(t: Any) = function(t)
}
