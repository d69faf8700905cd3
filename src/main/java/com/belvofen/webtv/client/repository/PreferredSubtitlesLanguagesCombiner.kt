package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function3

class PreferredSubtitlesLanguagesCombiner(
) : Function3<Nullable<String>, String, String, List<String>> {

    override fun apply(
        channelLanguage: Nullable<String>,
        primaryLanguage: String,
        secondaryLanguage: String
    ): List<String> {
        // Order is priority: the channel's own choice, then the primary, then the secondary
        // language; blank ones are dropped, duplicates are kept.
        return listOfNotNull(
            channelLanguage.value,
            primaryLanguage.ifBlank { null },
            secondaryLanguage.ifBlank { null },
        )
    }
}
