package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function

// A blank preference means no preferred language
object AudioLanguageMapper : Function<String, Nullable<String>> {

    /**
     * Whitespace counts as blank, so "  " wraps null while "en" is kept.
     */
    override fun apply(it: String): Nullable<String> {
        return Nullable(it.takeIf(String::isNotBlank))
    }
}
