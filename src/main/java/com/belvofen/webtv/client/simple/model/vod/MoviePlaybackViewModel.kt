/*
 * Backs a movie or trailer player. setMovieId pushes the id into a shared subject and rebuilds the
 * per-title subscriptions: movie details plus the source stream and current profile, a resolved
 * aspect ratio, a one-shot resume position, and recently-watched bookkeeping. Content restrictions
 * and recommendations follow the same id subject on their own. Callers register canResume before
 * setMovieId, because the resume callback is captured when setMovieId subscribes, while
 * errorHandler is read only when an error arrives.
 */
package com.belvofen.webtv.client.simple.model.vod

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.toLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class MoviePlaybackViewModel(app: Application) : AndroidViewModel(app) {
    private val disposables = CompositeDisposable()
    private val repository = MoviesRepository.getInstance(app)
    private val preferences = PreferencesRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)
    val playlistUrl: String? get() = null
    /**
     * Returns the empty string until setMovieId has been called.
     */
    val movieId: String? get() = currentMovieIdSubject.value

    private var contentStatusDisposable: Disposable? = null
    private val currentMovieIdSubject = BehaviorSubject.createDefault("")

    /**
     * Replaces any earlier registration. switchMap drops the lookup for a previous id when the id
     * changes. A blank id maps to ContentLimits(-1), which the filter removes, so the action fires
     * only for a real id with total >= 0. This subscription lives outside disposables, so
     * setMovieId does not cancel it.
     */
    fun onContentRestricted(action: (ContentLimits) -> Unit) {
        contentStatusDisposable?.dispose()
        contentStatusDisposable = currentMovieIdSubject.switchMap {
            if (it.isBlank()) {
                Observable.just(ContentLimits(-1))
            } else {
                infoRepository.getContentStatus(ContentInfo(it, ContentInfo.Type.VOD))
            }
        }.filter {
            it.total >= 0
        }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            action(it)
        }
    }

    private val movieSourceSubject = BehaviorSubject.create<Triple<VideoTitle, MediaStream, Profile?>>()
    val stream = movieSourceSubject.toLiveData()

    private val aspectRatioSubject = BehaviorSubject.create<Float>()
    val aspectRatio = aspectRatioSubject.distinctUntilChanged()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    val isLoading: Observable<Boolean> = isLoadingSubject.distinctUntilChanged()

    /**
     * Read once, when setMovieId subscribes. Replacing it afterwards does not affect the title
     * already loaded.
     */
    private var onLastPositionReady: (Long) -> Unit = {}
    private var errorHandler: (Throwable) -> Unit = {}

    private var isTrailer = false
    private val customerRepository = CustomerRepository.getInstance(app)
    fun updateMoviePosition(time: Long, duration: Long) {
        // Trailers never store a playback position.
        if (isTrailer) {
            return
        }
        currentMovieIdSubject.value?.let {
            repository.setMoviePlaybackPosition(it, time, duration).subscribe()
        }
    }

    private val mMovie = BehaviorSubject.create<VideoTitle>()
    /**
     * A negative trailerId loads the full movie. Any other value loads that trailer and skips
     * recents and resume.
     */
    fun setMovieId(id: String, trailerId: Int) {
        isTrailer = trailerId >= 0
        currentMovieIdSubject.onNext(id)
        // Disposes the previous title's subscriptions so its late emissions cannot overwrite the
        // subjects for this id.
        disposables.clear()
        isLoadingSubject.onNext(true)
        if (trailerId < 0) {
            disposables += repository.addMovieToRecent(id).subscribe()

            // Offer resuming only when more than a minute of the movie is left
            val canResume = Observables.combineLatest(
                repository.getMoviePlaybackPosition(id),
                repository.getMovieDuration(id)
            )
                .filter { (first, second) ->
                    first >= 0 && second - first > TimeUnit.MINUTES.toMillis(1)
                }
                .map {
                    // Example: a saved position of 30 min with a duration of 90 min passes and
                    // emits the position. 89.5 of 90 min is dropped because no more than a minute
                    // remains. A negative position is treated as no saved position. firstElement
                    // emits at most once.
                    it.first
                }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
            disposables += canResume.subscribe(onLastPositionReady)
        }
        // Emits only once movieSourceSubject holds a value. As a BehaviorSubject, it still holds
        // the previous title's stream until the new source arrives.
        disposables +=
            Observable.combineLatest(
                repository.getMovieAspectRatio(id),
                preferences.aspectRatio,
                movieSourceSubject,
                object : Function3<AspectRatio, AspectRatio, Triple<VideoTitle, MediaStream, Profile?>, Float> {
                    // The per-movie setting wins unless it is DEFAULT; then the global preference
                    // applies. Example: movie DEFAULT with global SIXTEEN_TO_NINE gives that
                    // ratio, while movie DEFAULT with any other global value falls back to the
                    // stream's screenRatio. Movie AUTO always uses the stream's ratio.
                    override fun apply(movieAspectRatio: AspectRatio, videoAspectRatio: AspectRatio, t: Triple<VideoTitle, MediaStream, Profile?>): Float =
                        when (movieAspectRatio) {
                            AspectRatio.ASPECT_RATIO_AUTO -> t.second.screenRatio
                            AspectRatio.ASPECT_RATIO_DEFAULT ->
                                when (videoAspectRatio) {
                                    AspectRatio.FOUR_TO_THREE,
                                    AspectRatio.SIXTEEN_TO_NINE -> videoAspectRatio.ratio
                                    else -> t.second.screenRatio
                                }
                            AspectRatio.FOUR_TO_THREE,
                            AspectRatio.SIXTEEN_TO_NINE -> movieAspectRatio.ratio
                        }
                }
            )
                .subscribe {
                    aspectRatioSubject.onNext(it)
                }

        // The loading flag set above is cleared by the first emission or by an error, whichever
        // comes first.
        disposables += Observables.combineLatest(
            repository.getMovie(id),
            if (trailerId < 0) repository.getMovieSource(id) else repository.getTrailerSource(id, trailerId),
            customerRepository.currentProfile
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = {
                    isLoadingSubject.onNext(false)
                    mMovie.onNext(it.first)
                    movieSourceSubject.onNext(Triple(it.first, it.second, it.third.value))
                }
            )
    }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun canResume(action: (Long) -> Unit) {
        onLastPositionReady = action
    }

    /**
     * Repeated emissions of the same title do not re-notify observers.
     */
    val movie = mMovie.distinctUntilChanged().toLiveData()


    // At most three recommendations, excluding the current movie
    val recommendedMovies = Observable.combineLatest(
        currentMovieIdSubject,
        repository.recommendedMovies,
        BiFunction<String, List<VideoTitle>, List<VideoTitle>> { t1, t2 ->
            val recommendedMovies = t2.filter { it.id != t1 }
            // Example: five candidates, one of them the current id, leave four, which are cut to
            // the first three.
            if (recommendedMovies.size > 3) {
                recommendedMovies.subList(0, 3)
            } else {
                recommendedMovies
            }
        }
    )
        .onErrorReturn {
            // Replaces a failure with an empty list. The combined stream then completes, so no
            // further recommendations arrive.
            listOf()
        }
        .toLiveData()

    /**
     * The content-status subscription is held separately from disposables, so it has to be
     * disposed here as well.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        contentStatusDisposable?.dispose()
        contentStatusDisposable = null
    }
}
