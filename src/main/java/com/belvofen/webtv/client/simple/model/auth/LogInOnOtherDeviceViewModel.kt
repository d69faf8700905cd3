/*
 * Requests sign-in data for another device from AuthRepository and exposes it to the UI as
 * LiveData: the URI, a per-second countdown, a validity flag, a screen state and the last error.
 * refresh() runs at construction and on demand, and a successful reply pushes its expiry into
 * mTimeout and its URI into mUrl. Each new expiry restarts the countdown, because switchMap drops
 * the previous interval.
 */
package com.belvofen.webtv.client.simple.model.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.simple.util.toLiveData
import com.kennyc.view.MultiStateView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class LogInOnOtherDeviceViewModel(app: Application) : AndroidViewModel(app) {
    interface State {
        val viewState: MultiStateView.ViewState
    }

    object LoadingState : State {
        override val viewState = MultiStateView.ViewState.LOADING
    }

    object ErrorState : State {
        override val viewState = MultiStateView.ViewState.ERROR
    }

    object ContentState : State {
        override val viewState = MultiStateView.ViewState.CONTENT
    }

    private var requestDisposable: Disposable? = null
    private val repository: AuthRepository = AuthRepository.getInstance(app)


    /**
     * BehaviorSubjects replay their latest value to new subscribers, and mState starts at
     * LoadingState so the screen shows loading before any reply.
     */
    private val mTimeout: BehaviorSubject<Long> = BehaviorSubject.create()
    private val mUrl: BehaviorSubject<String> = BehaviorSubject.create()
    private val mError: BehaviorSubject<Throwable> = BehaviorSubject.create()
    private val mState: BehaviorSubject<State> = BehaviorSubject.createDefault(LoadingState)

    // Counts down once per second from the latest timeout and stops at zero
    private val mTimeLeft: Observable<Long> = mTimeout
        .switchMap { time ->
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { time - it }
                .takeUntil { it == 0L }
        }

    /**
     * With expiresIn 60 it emits 60, 59, … 0, one value per second, and the first value comes at
     * once because the interval's initial delay is 0.
     */
    val timeLeft: LiveData<Long> = mTimeLeft.toLiveData()

    /**
     * distinctUntilChanged emits only on flips, so a countdown from 60 gives one true and then one
     * false when it reaches 0.
     */
    val isCodeValid: LiveData<Boolean> = mTimeLeft
        .map { it > 0 }
        .distinctUntilChanged()
        .toLiveData()

    val url = mUrl.distinctUntilChanged().toLiveData()

    /**
     * Debounce emits a state only after 300 ms without a newer one, so if a reply arrives 100 ms
     * after LoadingState, only ContentState or ErrorState reaches the UI.
     */
    val state = mState.distinctUntilChanged().debounce(300, TimeUnit.MILLISECONDS).toLiveData()

    val error = mError.distinctUntilChanged().toLiveData()

    init {
        refresh()
    }

    fun refresh() {
        mState.onNext(LoadingState)
        // Disposing the earlier request keeps a late reply from overwriting the state and data of
        // the newer one.
        requestDisposable?.dispose()
        // The doOn callbacks run before subscribeBy's handlers, so the state switches to content
        // or error before the URI, timeout or error is emitted.
        requestDisposable = repository
            .getAuthDataForOtherDevice()
            .doOnError { mState.onNext(ErrorState) }
            .doOnSuccess { mState.onNext(ContentState) }
            .subscribeBy(
                onError = { mError.onNext(it) },
                onSuccess = {
                    mTimeout.onNext(it.expiresIn)
                    mUrl.onNext(it.uri)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        requestDisposable?.dispose()
    }
}
