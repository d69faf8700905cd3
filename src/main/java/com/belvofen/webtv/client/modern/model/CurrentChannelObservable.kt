/*
 * Maps a channel id to a stream of CurrentChannel values built from the view model's repository.
 * Categories, genres, countries and languages are merged into one ItemData, which is then combined
 * with the channel list. Whenever either side emits, the channel is looked up again and each
 * dictionary is narrowed to the entries that channel references. The lookup also stores the found
 * channel in the view model's mChannel.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.CurrentChannel
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.ItemData

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function4

import java.util.NoSuchElementException

internal class CurrentChannelObservable(
    private val viewModel: TvChannelPlaybackViewModel
) : Function<String, Observable<CurrentChannel>> {

    override fun apply(channelId: String): Observable<CurrentChannel> {
        val channelsObservable = viewModel.tvRepository.tvChannels
        val categoriesObservable = viewModel.tvRepository.categories
        val genresObservable = viewModel.tvRepository.genres
        val countriesObservable = viewModel.tvRepository.countries
        val languagesObservable = viewModel.tvRepository.languages
        // combineLatest emits only after all four dictionaries have emitted at least once, then
        // again whenever any of them emits.
        val itemDataObservable =
            Observable.combineLatest(
                categoriesObservable,
                genresObservable,
                countriesObservable,
                languagesObservable,
                Function4 {
                        categories: List<Category>,
                        genres: List<Genre>,
                        countries: List<Country>,
                        languages: List<Language> ->
                    ItemData(categories, genres, countries, languages)
                }
            )
        return Observable.combineLatest(channelsObservable, itemDataObservable, BiFunction { chs: List<TvChannel>, data: ItemData ->
            val channel = chs.find { c -> c.id == channelId }
                ?: throw NoSuchElementException()
            viewModel.mChannel = channel
            // Filtering keeps the dictionary's order, not the channel's id order; e.g. genre ids
            // [7, 3] against genres [3, 5, 7] give 3 then 7.
            val categories = data.categories.filter { c -> channel.categories.contains(c.id) }
            val genres = data.genres.filter { g -> channel.genres.contains(g.id) }
            val countries = data.countries.filter { c -> channel.countries.contains(c.id) }
            val languages = data.languages.filter { l -> channel.languages.contains(l.id) }
            CurrentChannel(channel, categories, genres, countries, languages)
        })
    }
}
