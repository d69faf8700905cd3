/*
 * Turns the stored preferred subtitles language into a Nullable, so a blank or whitespace-only
 * string becomes an absent value.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.functions.Function

internal object TvUserPreferredSubtitlesLanguageFunction : Function<String, Nullable<String>> {

    override fun apply(t: String): Nullable<String> {
        val value = t.takeUnless(String::isBlank)
        return Nullable(value)
    }

}
