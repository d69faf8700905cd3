/*
 * Keeps the state of the full tv-show catalog screen in a BehaviorSubject that starts as
 * LoadingState and is refilled by onRefresh, which init calls once. onRefresh merges four
 * repository streams into one flat list of playlists and publishes it as ContentState, or as
 * ErrorState on failure. The single disposable field holds the live subscription, so a refresh or
 * onCleared drops the old one.
 */
package com.belvofen.webtv.client.modern.model.tv_shows

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.Playlist

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvShowsFullCatalogViewModel(app: Application) : AndroidViewModel(app) {
    interface State
    object LoadingState : State
    data class ErrorState(val error: Throwable) : State
    data class ContentState(val playlists: List<Playlist>) : State

    companion object

    val state = BehaviorSubject.createDefault<State>(LoadingState)
    private val repository = TvShowsRepository.getInstance(app)
    private var disposable: Disposable? = null

    init {
        onRefresh()
    }

    fun onRefresh() {
        state.onNext(LoadingState)
        disposable?.dispose()
        // combineLatest emits nothing until each of the four sources has emitted once, then
        // rebuilds the whole list whenever any source emits again. An error from any source ends
        // the stream for good and becomes ErrorState, until the next onRefresh.
        disposable = Observables.combineLatest(
            repository.getCategories(),
            repository.getGenres(),
            repository.getCountries(),
            repository.getLanguages()
        ) { categories, genres, countries, languages ->
            val list = ArrayList<Playlist>()
            // The list order is genres, countries, languages, then categories, not the lambda's
            // parameter order; e.g. 2 genres, 1 country and 1 category give 4 playlists with the
            // category last.
            genres.forEach { genre -> list.add(GenrePlaylist(genre)) }
            countries.forEach { country -> list.add(CountryPlayList(country)) }
            languages.forEach { language -> list.add(LanguagePlaylist(language)) }
            categories.forEach { category -> list.add(CategoryPlaylist(category)) }
            list
        }.subscribeBy(
            onError = { error -> state.onNext(ErrorState(error)) },
            onNext = { playlists -> state.onNext(ContentState(playlists)) }
        )
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
