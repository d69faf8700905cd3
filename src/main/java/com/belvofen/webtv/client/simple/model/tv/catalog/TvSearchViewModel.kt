/*
 * Runs channel searches through the TV repository and publishes a loading flag and the latest
 * results as observables for the UI. Each find call raises the flag, drops any search still
 * running and subscribes anew, with results and errors handled on the main thread. Errors go to
 * the handler registered through onError, and favorites are read or toggled directly through the
 * repository.
 */
package com.belvofen.webtv.client.simple.model.tv.catalog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.repository.TvRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class TvSearchViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = TvRepository.getInstance(app)
    private val disposables = CompositeDisposable()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private val channelsSubject = BehaviorSubject.createDefault<List<TvChannel>>(emptyList())

    /**
     * Errors are ignored until onError installs a handler.
     */
    private var errorHandler: (Throwable) -> Unit = {}

    /**
     * Debouncing keeps only the last value after 200 ms of quiet, so a search that settles within
     * that window emits just false after true and never shows loading.
     */
    val isLoading: Observable<Boolean> = isLoadingSubject.debounce(DEBOUNCE, TimeUnit.MILLISECONDS)
    val channels: Observable<List<TvChannel>> = channelsSubject

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun toggleFavorite(channelId: String) {
        repository.toggleChannelFavorite(channelId).subscribe()
    }

    /**
     * Blocks the calling thread until the repository emits its first value.
     */
    fun isFavorite(channelId: String): Boolean {
        return repository.isTvChannelFavorite(channelId).blockingFirst()
    }

    fun find(query: String) {
        isLoadingSubject.onNext(true)
        // Clearing disposes the previous search, so its late results cannot overwrite a newer
        // query, while the container remains usable for the next subscription.
        disposables.clear()
        disposables += repository.findChannels(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler.invoke(it)
                },
                onNext = {
                    isLoadingSubject.onNext(false)
                    channelsSubject.onNext(it)
                },
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private companion object {

        const val DEBOUNCE = 200L
    }
}
