/*
 * Adapts a Kotlin lambda to an RxJava Consumer, handing each emitted ContentLimits straight to the
 * action.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.common.ContentLimits

import io.reactivex.functions.Consumer

internal class ContentRestrictionConsumer(private val action: (limits: ContentLimits) -> Unit) : Consumer<ContentLimits> {

    override fun accept(limits: ContentLimits) {
        action(limits)
    }
}
