/*
 * Loads and holds the state of one TV-show episode being played. setEpisodeId combines repository
 * streams for the neighbouring episodes, the episode itself, its stream source, the saved position
 * and the genre list, then pushes the results into Rx subjects the screen observes. The three ids
 * are shared state: setEpisodeId skips a call with the same ids, reload clears them to force a
 * refetch, and the last-watched and favourite actions do nothing until the ids are set. Error and
 * content-restriction callbacks are delivered on the main thread. onCleared disposes the
 * subscriptions the class holds.
 */
package com.belvofen.webtv.client.simple.model.vod

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentgroup.genre.Genre
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import com.belvofen.webtv.client.simple.util.toLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EpisodePlaybackViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = TvShowsRepository.getInstance(app)
    /**
     * The three ids are always assigned together by setEpisodeId. They stay null until the first
     * load and are briefly nulled by reload.
     */
    var tvShowId: String? = null; private set
    var seasonId: String? = null; private set
    var episodeId: String? = null; private set
    private var onContentRestrictedDisposable: Disposable? = null

    /**
     * Set to true when a load starts. Set to false on the first event of the combined stream,
     * whether that event is a value or an error.
     */
    val isLoading = BehaviorSubject.createDefault(false)
    /**
     * A PublishSubject, so a handler registered after an error was emitted does not receive that
     * earlier error.
     */
    private val errorHandler = PublishSubject.create<Throwable>()
    private val errorDisposables = CompositeDisposable()
    private val disposables = CompositeDisposable()

    val episode = BehaviorSubject.create<TvShowEpisode>()
    val source = BehaviorSubject.create<MediaStream>()
    val episodeGenre = BehaviorSubject.create<String>()
    val playbackPosition = BehaviorSubject.create<Long>()

    val isTvShowFavorite = BehaviorSubject.createDefault(false)
    private val mNextEpisode = BehaviorSubject.create<kotlin.Result<TvShowEpisode>>()
    private val mPrevEpisode = BehaviorSubject.create<kotlin.Result<TvShowEpisode>>()
    private val infoRepository = InfoRepository.getInstance(app)
    private val customerRepository = CustomerRepository.getInstance(app)

    val profile: Observable<Nullable<Profile>> = customerRepository.currentProfile

    private data class Result(
        val episode: TvShowEpisode,
        val source: MediaStream,
        val position: Long,
        val genres: List<Genre>,
    )

    /**
     * Replaces any earlier callback. switchMap starts a new status query for each emitted episode
     * and drops the previous one. Only statuses with a total of zero or more reach the action.
     */
    fun onContentRestricted(action: (ContentLimits) -> Unit) {
        onContentRestrictedDisposable?.dispose()
        onContentRestrictedDisposable = episode.switchMap {
            infoRepository.getContentStatus(ContentInfo(it.id, ContentInfo.Type.TV_SHOW))
        }.filter { it.total >= 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it) }
    }

    /**
     * Handlers accumulate: each call adds another subscription, and none is removed before
     * onCleared.
     */
    fun onError(handler: (Throwable) -> Unit) {
        errorDisposables += errorHandler.observeOn(AndroidSchedulers.mainThread())
            .subscribe { handler(it) }
    }

    fun reload() {
        val (tvShowId, seasonId, episodeId) = Triple(tvShowId, seasonId, episodeId)
        // Does nothing before the first successful setEpisodeId.
        if (tvShowId == null || seasonId == null || episodeId == null) return
        // Clear the ids so that setEpisodeId doesn't skip the same episode
        this.tvShowId = null; this.seasonId = null; this.episodeId = null
        setEpisodeId(episodeId, seasonId, tvShowId)
    }

    fun setEpisodeId(
        episodeId: String,
        seasonId: String,
        tvShowId: String,
        onFinish: () -> Unit = {},
    ) {
        // With identical ids this returns early, and onFinish is not called.
        if (this.tvShowId == tvShowId && this.episodeId == episodeId && this.seasonId == seasonId) return
        this.tvShowId = tvShowId; this.seasonId = seasonId; this.episodeId = episodeId
        // Clearing cancels the previous episode's streams, so late results from that episode
        // cannot overwrite the new one.
        isLoading.onNext(true); disposables.clear()
        disposables += repository.isTvShowFavorite(tvShowId).subscribe {
            isTvShowFavorite.onNext(it)
        }
        // combineLatest emits only once all six sources have emitted. After that, any source
        // emitting again re-runs the combiner, so the subjects and onFinish can fire again. The
        // neighbour subjects are fed here, before observeOn, on whatever thread produced the
        // value.
        disposables += Observables.combineLatest(
            repository.getPreviousEpisode(tvShowId, seasonId, episodeId),
            repository.getNextEpisode(tvShowId, seasonId, episodeId),
            repository.getEpisode(tvShowId, seasonId, episodeId),
            repository.getEpisodeSource(episodeId, seasonId, tvShowId),
            repository.getLastWatchedEpisodePosition(tvShowId, episodeId).toObservable(),
            repository.getGenres()
        ) { previousEpisode, nextEpisode, episode, source, playbackPosition, genres ->
            mPrevEpisode.onNext(previousEpisode)
            mNextEpisode.onNext(nextEpisode)

            // In onNext, the catalogue genres are kept only if their id is in the episode's
            // genres, and their titles are joined with ", ". For example, with ids a and c out of
            // a, b, c, the result is "A, C".
            Result(episode, source, playbackPosition, genres)
        }.doOnEach { isLoading.onNext(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { errorHandler.onNext(it) },
                onNext = {
                    this.episode.onNext(it.episode)
                    source.onNext(it.source)
                    val genres = it.genres.filter { g -> it.episode.genres.contains(g.id) }
                    episodeGenre.onNext(genres.joinToString { g -> g.title })
                    playbackPosition.onNext(it.position)
                    onFinish()
                })
    }

    fun setEpisodeLastWatched(position: Long, duration: Long) {
        val (tvShowId, seasonId, episodeId) = Triple(tvShowId, seasonId, episodeId)
        // Requires all three ids. The result of the write is not observed.
        if (tvShowId == null || seasonId == null || episodeId == null) return
        repository.setLastWatchedEpisode(
            tvShowId,
            seasonId,
            episodeId,
            position,
            duration,
        ).subscribe()
    }

    private var toggleFavoriteDisposable: Disposable? = null
    /**
     * The previous toggle request is disposed before a new one starts. Without a show id, nothing
     * is sent.
     */
    fun toggleTvShowFavorite() {
        toggleFavoriteDisposable?.dispose()
        tvShowId?.let { toggleFavoriteDisposable = repository.toggleTvShowFavorite(it).subscribe() }
    }

    /**
     * distinctUntilChanged suppresses an equal repeated result. A failed Result maps to null,
     * meaning there is no neighbour.
     */
    val nextEpisode = Transformations.map(mNextEpisode.distinctUntilChanged().toLiveData()) { it.getOrNull() }
    /**
     * Reads the latest value synchronously. It is null both before the first load and when the
     * lookup failed.
     */
    val nextEpisodeValue: TvShowEpisode? get() = mNextEpisode.value?.getOrNull()

    val previousEpisode = Transformations.map(mPrevEpisode.distinctUntilChanged().toLiveData()) { it.getOrNull() }
    val prevEpisode: TvShowEpisode? get() = mPrevEpisode.value?.getOrNull()

    /**
     * Dropping the disposables stops pending loads and callbacks once the view model is no longer
     * used.
     */
    override fun onCleared() {
        super.onCleared()
        onContentRestrictedDisposable?.dispose()
        errorDisposables.clear()
        disposables.clear()
        toggleFavoriteDisposable?.dispose()
        toggleFavoriteDisposable = null
    }
}
