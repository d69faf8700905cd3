package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.functions.Function3

internal object MovieSubtitlesLanguagesCombiner :
    Function3<Nullable<String>, String, String, List<String>> {

    override fun apply(
        nullable: Nullable<String>,
        second: String,
        third: String
    ): List<String> = listOfNotNull(
        nullable.value,
        if (second.isBlank()) null else second,
        if (third.isBlank()) null else third
    )
}
