/*
 * Fits RxJava's retryWhen: each upstream error is mapped to a timer, so resubscription follows
 * after the fixed delay, with no retry limit.
 */
package com.belvofen.webtv.client.simple.util

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val delay: Long, private val unit: TimeUnit) : Function<Observable<out Throwable>, Observable<*>> {
    override fun apply(t: Observable<out Throwable>): Observable<*> {
        return t.flatMap {
            Observable.timer(delay, unit)
        }
    }
}
