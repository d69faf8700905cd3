/*
 * RxJava predicate that passes only ContentLimits whose total is zero or more, dropping negative
 * totals.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.common.ContentLimits

import io.reactivex.functions.Predicate

internal object ContentRestrictionFilter : Predicate<ContentLimits> {

    override fun test(limits: ContentLimits): Boolean {
        return limits.total >= 0
    }
}
