/*
 * Wraps a preferred audio language in a Nullable, storing null when the string is empty or
 * whitespace-only.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function

object PreferredAudioLanguageNullable : Function<String, Nullable<String>> {

    override fun apply(it: String): Nullable<String> {
        return Nullable(it.ifBlank {
            null
        })
    }
}
