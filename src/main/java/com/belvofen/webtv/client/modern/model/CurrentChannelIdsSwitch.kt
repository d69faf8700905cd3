/*
 * When the preference is true, this follows the view model's currentChannelIds; when false, it
 * emits one empty list, and switchMap drops the previous stream.
 */
package com.belvofen.webtv.client.modern.model

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class CurrentChannelIdsSwitch(private val outer: ChannelStateMapper) :
    Function<Boolean, Observable<List<String>>> {
        override fun apply(it: Boolean): Observable<List<String>> {
            return if (it) outer.model.currentChannelIds
            else Observable.just(emptyList())
        }
    }
