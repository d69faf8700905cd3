package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import io.reactivex.functions.Function

internal class LanguagesImagePathMapper(
    private val triple: Triple<Customer, PublicApi, Config>
) : Function<List<Language>, List<Language>> {

    override fun apply(list: List<Language>): List<Language> {
        for (language in list) {
            for (picture in language.images) {
                // Each picture is changed in place, so running this twice adds the content URL
                // prefix twice.
                picture.path = triple.third.content.url + picture.path
            }
        }

        // Returns the same list instance it was given.
        return list
    }
}
