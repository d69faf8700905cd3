/*
 * Replaces any error in the current-channel stream with an empty Observable, so it completes
 * quietly instead of failing.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.CurrentChannel

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object CurrentChannelFallback : Function<Throwable, Observable<CurrentChannel>> {
    override fun apply(t: Throwable): Observable<CurrentChannel> {
        return Observable.empty()
    }
}
