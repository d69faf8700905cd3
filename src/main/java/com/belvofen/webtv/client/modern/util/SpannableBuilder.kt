/*
 * Chains text appends, and each styled append gets a span covering exactly the text it added.
 */
package com.belvofen.webtv.client.modern.util

import android.text.SpannableStringBuilder

class SpannableBuilder {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence, what: Any, flags: Int): SpannableBuilder {
        val start = builder.length
        builder.append(text)
        builder.setSpan(what, start, start + text.length, flags)
        return this
    }

    fun append(text: CharSequence) = apply {
        builder.append(text)
    }

    /**
     * The live builder is returned, so any appends made after build also show up in the returned
     * text.
     */
    fun build(): CharSequence = builder
}
