/*
 * Merges three audio language values into one list in input order. A null first value is dropped,
 * and the second and third are dropped when blank.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function3

import kotlin.collections.listOfNotNull

class TvShowsEpisodeSourceLanguagesCombiner :
    Function3<Nullable<String>, String, String, List<String>> {
    /**
     * The first value is not blank-checked, so ("", "en", " ") gives ["", "en"].
     */
    override fun apply(
        audioLanguages: Nullable<String>,
        audioLanguages1: String,
        audioLanguages2: String
    ) = listOfNotNull(
        audioLanguages.value,
        audioLanguages1.let { if (it.isBlank()) null else it },
        audioLanguages2.let { if (it.isBlank()) null else it }
    )
}
