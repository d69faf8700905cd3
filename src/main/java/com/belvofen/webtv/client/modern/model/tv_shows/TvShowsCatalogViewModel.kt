/*
 * Builds the TV show catalog's screen state by joining several repository streams into one ordered
 * map from playlists to titles. Calling reload publishes a loading state, drops the previous
 * subscription and subscribes afresh. Each joined result becomes a content state and any error
 * becomes an error state. Observers read these states through the state stream.
 */
package com.belvofen.webtv.client.modern.model.tv_shows

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.simple.model.AllPlaylist
import com.belvofen.webtv.client.simple.model.CategoryPlaylist
import com.belvofen.webtv.client.simple.model.FavoritePlaylist
import com.belvofen.webtv.client.simple.model.GenrePlaylist
import com.belvofen.webtv.client.simple.model.LatestAddtionsPlaylist
import com.belvofen.webtv.client.simple.model.Playlist
import com.belvofen.webtv.client.simple.model.PopularPlaylist
import com.belvofen.webtv.client.simple.model.RecentPlaylist
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvShowsCatalogViewModel(app: Application) : AndroidViewModel(app) {

    val repository = TvShowsRepository.getInstance(app)

    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so a late observer still
     * sees the current state, starting with loading.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)

    /**
     * ContentState and ErrorState are data classes, so an emission equal to the previous one is
     * not passed on.
     */
    val state: Observable<State> = mState.distinctUntilChanged()

    init {
        reload()
    }

    /**
     * After an error the combined stream ends, so fresh data arrives only after another call to
     * reload.
     */
    fun reload() {
        mState.onNext(LoadingState)
        // Clearing disposes the previous combined subscription, so it cannot overwrite the new
        // one, and leaves the container usable for the next add.
        disposables.clear()

        // combineLatest waits until all seven sources have emitted, then rebuilds the whole map
        // whenever any source emits again. A new genre or category list cancels pending per-item
        // fetches. The pairs are collected in completion order, so map order can differ from list
        // order. An empty list yields an empty map.
        disposables += Observables.combineLatest(
            repository.getTvShows(TOP, 0),
            repository.getPopularTvShows(TOP, 0),
            repository.getLatestTvShows(TOP, 0),
            repository.getRecentTvShows(),
            repository.getFavoriteTvShows(),
            repository.getGenres()
                .switchMapSingle { genres ->
                    Observable.fromIterable(genres)
                        .flatMapSingle { g ->
                            repository.getTvShowsByGenre(g.id, TOP, 0).map { g to it }
                        }
                        .toList()
                        .map { it.toMap() }
                },
            repository.getCategories()
                .switchMapSingle { categories ->
                    Observable.fromIterable(categories)
                        .flatMapSingle { c ->
                            repository.getTvShowsByCategory(c.id, TOP, 0).map { c to it }
                        }
                        .toList()
                        .map { it.toMap() }
                }
        ) { all, popular, latest, recent, favorite, genres, categories ->
            // Non-empty fixed playlists first, then one playlist per genre and per category
            val map = LinkedHashMap<Playlist, List<VideoTitle>>()

            // Empty fixed lists are skipped, but genre and category playlists are added even when
            // empty.
            if (all.isNotEmpty()) {
                map[AllPlaylist()] = all
            }

            if (popular.isNotEmpty()) {
                map[PopularPlaylist()] = popular
            }

            if (latest.isNotEmpty()) {
                map[LatestAddtionsPlaylist()] = latest
            }

            if (recent.isNotEmpty()) {
                map[RecentPlaylist()] = recent
            }

            if (favorite.isNotEmpty()) {
                map[FavoritePlaylist()] = favorite
            }

            genres.forEach { (genre, list) ->
                map[GenrePlaylist(genre)] = list
            }

            categories.forEach { (category, list) ->
                map[CategoryPlaylist(category)] = list
            }

            ContentState(map)
        }.subscribeBy(
            onNext = mState::onNext,
            onError = { mState.onNext(ErrorState(it)) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing on clear stops repository callbacks from reaching a view model that is gone.
        disposables.clear()
    }

    interface State

    object LoadingState : State

    data class ErrorState(
            val error: Throwable
    ) : State

    data class ContentState(
            val playlists: Map<Playlist, List<VideoTitle>>
    ) : State

    companion object {
        /**
         * Passed as the count argument, with 0 alongside, to each list request.
         */
        const val TOP = 20
    }
}
