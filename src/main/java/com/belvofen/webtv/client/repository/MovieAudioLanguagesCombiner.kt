/*
 * Builds the audio language list in order: the movie's own language first, then the primary and
 * secondary settings.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.functions.Function3

internal object MovieAudioLanguagesCombiner :
    Function3<Nullable<String>, String, String, List<String>> {

    /**
     * Null and blank entries are dropped but duplicates stay: null, "en", "en" gives [en, en].
     */
    override fun apply(
        movieLanguage: Nullable<String>,
        primaryLanguage: String,
        secondaryLanguage: String
    ): List<String> = listOfNotNull(
        movieLanguage.value,
        if (primaryLanguage.isBlank()) null else primaryLanguage,
        if (secondaryLanguage.isBlank()) null else secondaryLanguage
    )
}
