/*
 * Adapts a Kotlin lambda into an RxJava Function so it can be passed to Rx operators.
 */
package com.belvofen.webtv.client.repository

import io.reactivex.functions.Function

internal class IoFunctionAdapter<Result : Any, T : Any>(private val function: (Result) -> T) :
    Function<Result, T> {
    override fun apply(o: Result) = function(o)
}
