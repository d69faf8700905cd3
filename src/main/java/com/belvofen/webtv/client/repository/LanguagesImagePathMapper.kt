package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.language.Language

import io.reactivex.functions.Function

import kotlin.Triple

class LanguagesImagePathMapper(
    private val triple: Triple<Customer, PublicApi, Config>
) : Function<List<Language>, List<Language>> {

    /**
     * Mutates the given languages in place, prefixing each image path with the content URL;
     * applying it again to the same list prefixes again. Returns the same list instance it was given.
     */
    override fun apply(it: List<Language>): List<Language> {
        it.forEach { language ->
            language.images.forEach { picture ->
                picture.path = triple.third.content.url + picture.path
            }
        }
        return it
    }
}
