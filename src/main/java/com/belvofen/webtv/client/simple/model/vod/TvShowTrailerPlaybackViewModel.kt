/*
 * Loads a TV show and one of its trailer streams for playback, and publishes a loading flag, a
 * display aspect ratio and content-restriction notices. setTvShowId records the id, drops earlier
 * subscriptions, and combines the show, the trailer source and the current profile into mTvShow
 * and sourceSubject. The aspect ratio is derived from the preference and sourceSubject, so no
 * ratio is emitted before a source arrives. onContentRestricted follows the id subject under its
 * own disposable, so setTvShowId does not cancel it.
 */
package com.belvofen.webtv.client.simple.model.vod

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.toLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class TvShowTrailerPlaybackViewModel(app: Application): AndroidViewModel(app) {
    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private var errorHandler: (Throwable) -> Unit = { }
    private val disposables = CompositeDisposable()

    private val repository = TvShowsRepository.getInstance(app)
    private val sourceSubject = BehaviorSubject.create<Triple<TvShow, MediaStream, Profile?>>()
    private val preferences = PreferencesRepository.getInstance(app)
    private val aspectRatioSubject = BehaviorSubject.create<Float>()

    private val currentTvShowIdSubject = BehaviorSubject.createDefault("")
    private var contentStatusDisposable: Disposable? = null
    private val infoRepository = InfoRepository.getInstance(app)
    private val mTvShow = BehaviorSubject.create<TvShow>()
    private val customerRepository = CustomerRepository.getInstance(app)

    val tvShowId get() = currentTvShowIdSubject.value

    val isLoading = isLoadingSubject.distinctUntilChanged()
    val tvShow = mTvShow.distinctUntilChanged().toLiveData()
    val stream = sourceSubject.toLiveData()
    val aspectRatio = aspectRatioSubject.distinctUntilChanged()

    fun onError (handler: (Throwable) -> Unit) {
        errorHandler = handler
    }

    fun onContentRestricted(action: (ContentLimits) -> Unit) {
        // Disposing the previous subscription means a second call replaces the first action rather
        // than adding to it.
        contentStatusDisposable?.dispose()
        contentStatusDisposable = currentTvShowIdSubject
            .switchMap {
                if (it.isBlank()) {
                    // A blank id, such as the initial one, becomes a total of -1, which the filter
                    // below drops, so nothing fires until a real id is set.
                    Observable.just(ContentLimits(-1))
                } else {
                    infoRepository.getContentStatus(ContentInfo(it, ContentInfo.Type.VOD))
                }
            }
            .filter { it.total >= 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action(it) }
    }

    fun setTvShowId (id: String, trailerId: Int) {
        currentTvShowIdSubject.onNext(id)
        // clear keeps the container usable for the subscriptions added next; without it the
        // previous show's pipelines would keep pushing into the shared subjects.
        disposables.clear()
        isLoadingSubject.onNext(true)

        // A fixed ratio from the preferences wins; otherwise the stream's own ratio is used
        disposables += Observable
            .combineLatest(preferences.aspectRatio, sourceSubject, BiFunction { ar, triple ->
                when (ar) {
                    AspectRatio.FOUR_TO_THREE,
                    AspectRatio.SIXTEEN_TO_NINE -> ar.ratio
                    else -> triple.second.screenRatio
                }
            })
            .subscribe(aspectRatioSubject::onNext)

        // Nothing is emitted until all three sources have emitted once, so loading stays true
        // until then. After that, each new emission republishes the show and the source. An error
        // ends the pipeline, resets the loading flag and goes to the handler.
        disposables += Observables.combineLatest(
            repository.getTvShow(id),
            repository.getTvShowTrailerSource(id, trailerId), customerRepository.currentProfile)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = { (tvShow, source, profile) ->
                    isLoadingSubject.onNext(false)
                    mTvShow.onNext(tvShow)
                    sourceSubject.onNext(Triple(tvShow, source, profile.value))
                }
            )
    }

    /**
     * The restriction subscription is held outside disposables, so it has to be disposed
     * separately here.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        contentStatusDisposable?.dispose()
        contentStatusDisposable = null
    }
}
