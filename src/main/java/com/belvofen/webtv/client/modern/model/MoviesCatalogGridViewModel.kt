/*
 * Builds the catalog's playlist menu by joining four repository streams (categories, genres,
 * countries and languages) into one list. The list and a loading, content or error state are
 * published through BehaviorSubjects, so late subscribers get the latest values. onRefresh
 * restarts loading at any time and disposes the previous subscription first. init calls onRefresh
 * before state is assigned, but state reads mState, so the current value is still delivered.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class MoviesCatalogGridViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = MoviesRepository.getInstance(app)

    interface State

    object LoadingState : State

    object ContentState : State

    data class ErrorState(val error: Throwable) : State

    /**
     * Starts as LoadingState, so a screen that subscribes before the first result shows loading.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)
    private val state: Observable<State>

    private val disposables = CompositeDisposable()
    /**
     * Starts empty so subscribers get a list at once, even before loading finishes.
     */
    private val mPlaylists = BehaviorSubject.createDefault<List<Playlist>>(emptyList())
    private val playlists: Observable<List<Playlist>>

    init {
        onRefresh()
        // ContentState is a single object, so later emissions from combineLatest do not repeat the
        // same state to the screen.
        state = mState.distinctUntilChanged()
        playlists = mPlaylists
    }

    fun getState() = state

    fun getPlaylists() = playlists

    fun onRefresh() {
        mState.onNext(LoadingState)
        // Disposes the earlier combined subscription so an older load cannot overwrite the state
        // of this one.
        disposables.clear()
        // combineLatest emits only after all four sources have emitted once, then again whenever
        // any one of them changes, rebuilding the whole list each time.
        disposables += Observable.combineLatest(repository.categories,
                repository.genres,
                repository.countries,
                repository.languages,
                onRefreshCombiner())
                .subscribeBy(
                        onNext = {
                            mState.onNext(ContentState)
                            mPlaylists.onNext(it)
                        },
                        onError = {
                            mState.onNext(ErrorState(it))
                        }
                )
    }

    /** The catalog's own playlists, then one per category, genre, country and language. */
    private fun onRefreshCombiner() = Function4 { categories: List<Category>, genres: List<Genre>, countries: List<Country>, languages: List<Language> ->
        listOf(AllPlaylist(), PopularPlaylist(), LatestAddtionsPlaylist(), RecentPlaylist(), FavoritePlaylist()) +
            categories.map { CategoryPlaylist(it) } + genres.map { GenrePlaylist(it) } +
            countries.map { CountryPlayList(it) } + languages.map { LanguagePlaylist(it) }
    }

    /**
     * Disposes the active load so no results arrive after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
