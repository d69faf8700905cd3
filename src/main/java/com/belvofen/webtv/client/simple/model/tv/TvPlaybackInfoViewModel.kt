/*
 * Holds the playback info state for one TV channel. setTvChannelId pushes the id, then combines
 * the channel, the config and the genre from TvRepository. When the config's epg flag is on, it
 * loads programs into programList. Subjects expose the channel, genre, guide flag, favorite state
 * and a debounced loading flag, and program re-picks the current entry every second. Both
 * onCleared and each new setTvChannelId clear the shared disposables.
 */
package com.belvofen.webtv.client.simple.model.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.PgRepository
import com.belvofen.webtv.client.repository.TvRepository
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit

class TvPlaybackInfoViewModel(app: Application) : AndroidViewModel(app) {

    val channel = BehaviorSubject.create<TvChannel>()

    private val programList = BehaviorSubject.create<List<TvChannelProgram>>()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    private val disposables = CompositeDisposable()

    private val repository = TvRepository.getInstance(app)
    private val pgRepository = PgRepository.getInstance(app)
    private val customerRepository = CustomerRepository.getInstance(app)

    /**
     * Starts as a no-op, so errors are dropped until onError installs a handler.
     */
    private var errorHandler: (Throwable) -> Unit = { }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Returns null before the programs load or when no entry isCurrent.
     */
    fun getCurrentProgram(): TvChannelProgram? = programList.value?.find { it.isCurrent }

    private val channelIdSubject = BehaviorSubject.create<String>()

    val isGuideAvailable = BehaviorSubject.createDefault(false)

    private val channelGenre = BehaviorSubject.create<String>()
    fun getChannelGenre() = channelGenre

    /**
     * debounce emits a value only after 200 ms without change, so a true then false within 200 ms
     * yields only false.
     */
    val isLoading = isLoadingSubject
        .debounce(200L, TimeUnit.MILLISECONDS)

    // Re-evaluates the current program every second
    val program = Observables.combineLatest(
        Observable.interval(0L, 1L, TimeUnit.SECONDS),
        programList
    ) { _, list -> Nullable(list.find { it.isCurrent }) }

    /**
     * switchMap drops the previous id's favorite stream when a new id arrives.
     */
    val isFavorite: Observable<Boolean> = channelIdSubject.switchMap { repository.isTvChannelFavorite(it) }

    fun toggleFavorite() {
        // Does nothing until setTvChannelId has supplied an id.
        channelIdSubject.value?.let {
            disposables += repository.toggleChannelFavorite(it)
                .subscribe()
        }
    }

    val isEpgAvailable = MutableLiveData<Boolean>(false)

    fun setTvChannelId(id: String) {
        channelIdSubject.onNext(id)
        isLoadingSubject.onNext(true)
        // clear disposes the prior channel's subscriptions, including pending toggles, but leaves
        // the container usable for the new ones.
        disposables.clear()

        disposables += Observables.combineLatest(
            repository.getTvChannel(id),
            repository.config,
            repository.getTvChannelGenre(id, ", ")
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = {
                    isEpgAvailable.postValue(it.second.epg.isEnabled)

                    channel.onNext(it.first)
                    isGuideAvailable.onNext(it.second.epg.isEnabled)
                    channelGenre.onNext(it.third)

                    if (it.second.epg.isEnabled) {
                        // combineLatest re-emits whenever any source changes, so each emission
                        // with epg on starts another load. onError takes the handler held at this
                        // moment, not one set later.
                        disposables += repository.getProgramsForChannel(id, Date())
                            .doFinally { isLoadingSubject.onNext(false) }
                            .subscribeBy(
                                onError = errorHandler,
                                onSuccess = programList::onNext
                            )
                    } else {
                        // With no EPG nothing is fetched, so loading ends here.
                        isLoadingSubject.onNext(false)
                    }
                }
            )
    }
}
