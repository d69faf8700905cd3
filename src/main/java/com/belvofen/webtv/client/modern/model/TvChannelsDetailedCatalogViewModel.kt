/*
 * Builds the catalog's playlists from four repository streams and publishes them with a loading,
 * content or error state. Both outputs live in BehaviorSubjects, so a late subscriber first gets
 * the latest value. onRefresh resets the state to loading and replaces the subscription, and init
 * calls it once.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.repository.TvRepository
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
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvChannelsDetailedCatalogViewModel(app: Application) : AndroidViewModel(app) {
    interface State
    
    object LoadingState : State
    
    object ContentState : State
    
    data class ErrorState(val error: Throwable) : State
    
    val state: Observable<State>
    val playlists: Observable<List<Playlist>>
    
    private val mPlaylists: BehaviorSubject<List<Playlist>> = BehaviorSubject.createDefault(emptyList())
    private val mState: BehaviorSubject<State> = BehaviorSubject.createDefault(LoadingState)
    private val disposables: CompositeDisposable = CompositeDisposable()
    
    private val tvRepository: TvRepository
    
    init {
        tvRepository = TvRepository.getInstance(app)
        
        // distinctUntilChanged drops repeated states, such as a refresh that arrives while the
        // state is already LoadingState. Because ErrorState is a data class, two errors that wrap
        // the same throwable also count as one.
        state = mState.distinctUntilChanged()
        playlists = mPlaylists
        
        // The subjects and the repository are already set at this point, because their
        // declarations come before this init block.
        onRefresh()
    }
    
    fun onRefresh() {
        mState.onNext(LoadingState)
        
        // clear disposes the previous combination, so two loads never write to the subjects at
        // once, and the container stays reusable.
        disposables.clear()
        // The combination emits once all four lists have arrived, then again on any change. An
        // error from any source ends it with ErrorState, and playlists keeps its last list.
        disposables += Observable.combineLatest(
            tvRepository.categories, 
            tvRepository.genres, 
            tvRepository.languages, 
            tvRepository.countries,
            CatalogPlaylistsCombiner()
        ).subscribeBy(
            onError = { mState.onNext(ErrorState(it)) },
            onNext = {
                mState.onNext(ContentState)
                mPlaylists.onNext(it)
            }
        )
    }
    
    override fun onCleared() {
        super.onCleared()
        // Stops the running load so nothing feeds the subjects after the view model is gone.
        disposables.clear()
    }
}

/** The catalog's own playlists, then one per category, genre, language and country. */
class CatalogPlaylistsCombiner : Function4<List<Category>, List<Genre>, List<Language>, List<Country>, List<Playlist>> {
    /**
     * With 2 categories, 1 genre and no languages or countries, the result holds 4 + 2 + 1 = 7
     * playlists.
     */
    override fun apply(categories: List<Category>, genres: List<Genre>, languages: List<Language>, countries: List<Country>): List<Playlist> =
        listOf(AllPlaylist(), RecentPlaylist(), PopularPlaylist(), FavoritePlaylist()) +
            categories.map { CategoryPlaylist(it) } + genres.map { GenrePlaylist(it) } +
            languages.map { LanguagePlaylist(it) } + countries.map { CountryPlayList(it) }
}
