/*
 * Keeps only the languages whose id is in the given set, in input order; an empty set yields an
 * empty list.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import io.reactivex.functions.Function

internal class MovieLanguagesFilter(
    private val ids: Set<String>
) : Function<List<Language>, List<Language>> {

    override fun apply(list: List<Language>): List<Language> = list.filter { ids.contains(it.id) }
}
