/*
 * Builds the playlist menu shown beside the channel list and tracks which entry is selected.
 * onRefresh, run once from init, combines the repository's dictionaries and personal counters into
 * an ordered list held in playlistSubject. The selection is kept separately in currentPlaylist,
 * which setPlaylist updates. The playlists and currentPlaylistPosition streams recombine both
 * subjects, so a change to either re-emits the marked menu and the selected index.
 */
package com.belvofen.webtv.client.simple.model.tv.catalog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentgroup.category.Category
import com.belvofen.webtv.client.api.entities.dictionary.country.Country
import com.belvofen.webtv.client.api.entities.dictionary.language.Language
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.CountryPlayList
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.LanguagePlaylist
import com.belvofen.webtv.client.simple.model.MostWatchedPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import com.belvofen.webtv.client.simple.model.SearchPlaylist
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class TvCatalogViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Placeholder menu shown until onRefresh produces its first list; the trailing null stays null
     * through every mapping below.
     */
    private val playlistSubject = BehaviorSubject.createDefault<List<Playlist?>>(
            listOf(SearchPlaylist(""), AllPlaylist(), null,
            ))
    private val disposables = CompositeDisposable()
    private val repository = TvRepository.getInstance(app)
    private var errorHandler: (Throwable) -> Unit = { }

    /**
     * Defaults to AllPlaylist so there is a selection before the user picks anything.
     */
    val currentPlaylist = BehaviorSubject.createDefault<Playlist>(
            AllPlaylist())

    val playlists: Observable<List<Playlist?>> = Observables
            .combineLatest(playlistSubject, currentPlaylist) { playlists, current ->
                playlists.map { it?.clone(it == current) }
            }

    val currentPlaylistPosition: Observable<Int> = Observables
            .combineLatest(playlistSubject, currentPlaylist) { playlists, current ->
                playlists.indexOf(current)
            }

    init {
        onRefresh()
    }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun setPlaylist(playList: Playlist) {
        currentPlaylist.onNext(playList)
    }

    fun onRefresh() {
        // Drops any earlier refresh so only one combined subscription feeds playlistSubject.
        disposables.clear()
        val countries: Observable<List<Country>> = repository.countries
        val categories: Observable<List<Category>> = repository.categories
        val languages: Observable<List<Language>> = repository.languages
        val recentCount: Observable<Int> = repository.recentCount
        val mostWatchedCount: Observable<Int> = repository.mostWatchedCount
        val favoritesCount: Observable<Int> = repository.favoriteCount
        // combineLatest emits nothing until all six sources have emitted once, then rebuilds the
        // whole list whenever any of them changes.
        disposables += Observables
                .combineLatest(countries, categories, languages, recentCount, mostWatchedCount,
                        favoritesCount) { countryList, categoryList, languageList, recent, mostWatched, favorites ->
                    // Builds the full playlist menu from the dictionaries and the personal counters
                    val result = mutableListOf<Playlist?>(SearchPlaylist(""), AllPlaylist())
                    // The personal entries are added only when their counts are positive. For
                    // example, recent 0, most watched 3 and favorites 2 with 5 categories, 2
                    // languages and 4 countries gives 2 + 2 + 5 + 2 + 4 = 15 entries.
                    if (recent > 0) result += RecentPlaylist()
                    if (mostWatched > 0) result += MostWatchedPlaylist()
                    if (favorites > 0) result += FavoritePlaylist()
                    result += categoryList.map { CategoryPlaylist(it) }
                    result += languageList.map { LanguagePlaylist(it) }
                    result += countryList.map { CountryPlayList(it) }
                    result as List<Playlist?>
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { errorHandler(it) }, onNext = playlistSubject::onNext)
    }

    /**
     * Disposes the refresh subscription when the view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
