/*
 * Merges three subtitle language values into one list in input order. A null first value is
 * dropped, and the second and third strings are dropped when blank.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function3

import kotlin.collections.listOfNotNull

class TvShowsEpisodeSourceSubtitlesCombiner :
    Function3<Nullable<String>, String, String, List<String>> {
    /**
     * The first value is not blank-checked, so (null, "de", "") gives ["de"] and ("", "fr", "it")
     * gives ["", "fr", "it"].
     */
    override fun apply(
        subtitlesLanguages: Nullable<String>,
        subtitlesLanguages1: String,
        subtitlesLanguages2: String
    ) = listOfNotNull(
        subtitlesLanguages.value,
        subtitlesLanguages1.let { if (it.isBlank()) null else it },
        subtitlesLanguages2.let { if (it.isBlank()) null else it }
    )
}
