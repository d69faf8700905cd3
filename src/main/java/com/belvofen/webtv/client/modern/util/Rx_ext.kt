/*
 * Gives a stream a leading default from action(null), computed eagerly, and turns an error into
 * action(error), while distinctUntilChanged drops consecutive repeats.
 */
package com.belvofen.webtv.client.modern.util

import io.reactivex.Flowable
import io.reactivex.Observable

fun <T> Flowable<T>.defaultReturn(action: (Throwable?) -> T) =
        Flowable.merge(Flowable.just(action(null)), onErrorReturn(action)).distinctUntilChanged()

fun <T> Observable<T>.defaultReturn(action: (Throwable?) -> T) =
        Observable.merge(Observable.just(action(null)), onErrorReturn(action)).distinctUntilChanged()
