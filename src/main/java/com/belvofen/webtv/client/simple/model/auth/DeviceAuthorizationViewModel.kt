package com.belvofen.webtv.client.simple.model.auth

import android.app.Application
import android.os.CountDownTimer

import androidx.lifecycle.AndroidViewModel

import com.belvofen.webtv.client.api.entities.auth.AuthorizationCode
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.account.Account

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

/**
 * Runs the device authorization screen: it loads an authorization code and config together,
 * publishes them as observables, counts down the code's lifetime and waits for login with that
 * code.
 */
class DeviceAuthorizationViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = AuthRepository.getInstance(app)
    private val disposables = CompositeDisposable()
    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private val authCodeSubject: BehaviorSubject<AuthorizationCode> = BehaviorSubject.create()
    /**
     * Starts as a no-op, and init already calls onRefresh, so errors that arrive before onError is
     * called are dropped.
     */
    private var errorHandler: (Throwable) -> Unit = {}
    private val timeLeftSubject: BehaviorSubject<Long> = BehaviorSubject.create()
    private val timerDisposables = CompositeDisposable()
    private val configSubject: BehaviorSubject<Config> = BehaviorSubject.create()

    private var timer: CountDownTimer? = null
    private var tokenListenerDisposable: Disposable? = null

    val isLoading: Observable<Boolean> = isLoadingSubject.distinctUntilChanged()
    val authCode: Observable<AuthorizationCode> = authCodeSubject.distinctUntilChanged()
    /**
     * Values are milliseconds left, delivered on the main thread.
     */
    val timeLeft: Observable<Long> = timeLeftSubject.distinctUntilChanged().observeOn(mainThread())
    val config: Observable<Config> = configSubject.distinctUntilChanged()
    val authUrl: Observable<String> = config.map { it.verification.url }
    /**
     * Emits only once both the code and the URL have emitted; with URL U and user code ABC it
     * yields "U?code=ABC", and it re-emits when either changes.
     */
    val qrCodeUrl: Observable<String> = Observable.combineLatest(
        authCode, authUrl,
        BiFunction<AuthorizationCode, String, String> { code, url -> "$url?code=${code.userCode}" }
    )

    init {
        onRefresh()
    }

    fun onError(onErrorHandler: ((Throwable) -> Unit)) {
        errorHandler = onErrorHandler
    }

    /**
     * Each call adds another subscription, which is released only in onCleared. Because the
     * subject replays its latest value, the action runs at once if the countdown has already
     * reached zero.
     */
    fun onTimerFinished(action: () -> Unit) {
        timerDisposables += timeLeftSubject.distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                if (it != null && it == 0L) action()
            }
    }

    fun onRefresh() {
        // Stops the previous code's countdown so its ticks no longer reach timeLeftSubject while
        // new data loads.
        timer?.cancel()
        timer = null

        isLoadingSubject.onNext(true)
        // Drops the subscription from any earlier refresh so only the newest request updates the
        // subjects.
        disposables.clear()
        disposables += Observables.combineLatest(repository.authCode, repository.config)
            .observeOn(mainThread())
            .subscribeBy(
                onError = {
                    errorHandler(it)
                    isLoadingSubject.onNext(false)
                },
                onNext = {
                    authCodeSubject.onNext(it.first)
                    configSubject.onNext(it.second)
                    isLoadingSubject.onNext(false)

                    // Counts down the lifetime of the authorization code, once per second
                    timer?.cancel()
                    timer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(it.first.expiresIn.toLong()), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            timeLeftSubject.onNext(millisUntilFinished)
                        }

                        override fun onFinish() {
                            // Zero is sent here explicitly because it is the value onTimerFinished
                            // waits for.
                            timeLeftSubject.onNext(0L)
                        }
                    }
                    timer?.start()

                    tokenListenerDisposable?.dispose()
                    tokenListenerDisposable = repository.logInWithCode(it.first.deviceCode)
                        .observeOn(mainThread())
                        .subscribeBy(
                            onError = errorHandler,
                            onSuccess = { token -> Account.set(getApplication(), Account(token)) }
                        )
                }
            )
    }

    /**
     * Stops the timer and releases every subscription this view model holds.
     */
    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer = null
        disposables.clear()
        timerDisposables.clear()
        tokenListenerDisposable?.dispose()
        tokenListenerDisposable = null
    }
}
