/*
 * Builds one display string for a channel from its categories, genres, countries and languages.
 * Each of the repository's four observable lists is narrowed to the entries whose id the channel
 * references. combineLatest then re-joins the names whenever any source emits.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class TvChannelGenreMapper(
    private val repository: TvRepository,
    private val separator: String
) : Function<TvChannel, Observable<String>> {
    override fun apply(channel: TvChannel): Observable<String> =
        Observable.combineLatest(
            repository.categories.map { list ->
                list.filter { category ->
                    channel.categories.contains(category.id)
                }
            },
            repository.genres.map { list ->
                list.filter { genre ->
                    channel.genres.contains(genre.id)
                }
            },
            repository.countries.map { list ->
                list.filter { country ->
                    channel.countries.contains(country.id)
                }
            },
            repository.languages.map { list ->
                list.filter { language ->
                    channel.languages.contains(language.id)
                }
            }
        ) { categoryList: List<Category>, genreList: List<Genre>, countryList: List<Country>, languageList: List<Language> ->
            categoryList.map(Category::title)
                .plus(genreList.map(Genre::title))
                .plus(countryList.mapNotNull(Country::name))
                .plus(languageList.map(Language::name))
                .joinToString(separator = separator)
        }
}
