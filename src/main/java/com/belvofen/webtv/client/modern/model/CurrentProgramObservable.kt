/*
 * Turns a program list into an endless stream that emits that same list immediately and then every
 * second; the interval never completes by itself.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

internal object CurrentProgramObservable : Function<List<TvChannelProgram>, Observable<List<TvChannelProgram>>> {

    override fun apply(programs: List<TvChannelProgram>): Observable<List<TvChannelProgram>> {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .map {
                programs
            }
    }
}
