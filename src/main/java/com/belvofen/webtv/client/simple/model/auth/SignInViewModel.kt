/*
 * Fetches the list of sign-in methods from the auth repository and exposes the list and a loading
 * flag as streams delivered on the main thread. onRefresh raises the flag and starts a fetch, then
 * lowers the flag when a result arrives or the fetch finally fails. Failures go through a separate
 * error stream that reaches only the callback given to setErrorHandler. onCleared releases the
 * fetch, every loading listener and the error callback.
 */
package com.belvofen.webtv.client.simple.model.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.util.isCertificateNotValidError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SignInViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Only one error callback is active at a time, because each setErrorHandler call disposes the
     * one before it.
     */
    private var errorDisposable: Disposable? = null
    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private val authMethodsSubject = BehaviorSubject.create<List<AuthMethod>>()
    /**
     * A PublishSubject does not replay, so errors emitted before setErrorHandler is called are
     * dropped.
     */
    private val errorSubject = PublishSubject.create<Throwable>()

    private val authRepository = AuthRepository.getInstance(app)

    private val disposables = CompositeDisposable()
    private val isLoadingDisposables = CompositeDisposable()

    /**
     * Repeated values are filtered out, so two onRefresh calls in a row notify listeners of true
     * only once.
     */
    val isLoading = isLoadingSubject
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
    val authMethods = authMethodsSubject
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())

    fun setErrorHandler(onError: (Throwable) -> Unit) {
        errorDisposable?.dispose()
        errorDisposable = errorSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { onError(it) }
    }

    fun onLoadingChange(onChange: (Boolean) -> Unit) {
        // Each call adds another subscriber and keeps the earlier ones until onCleared. Because
        // the subject is a BehaviorSubject, the new callback gets the current value at once.
        isLoadingDisposables += isLoading.subscribe { onChange(it) }
    }

    fun onRefresh() {
        isLoadingSubject.onNext(true)
        // Disposing the previous fetch stops a stale result from arriving after this one.
        disposables.clear()

        // Every failure is reported; only certificate errors are retried
        disposables += authRepository.authMethods
            .doOnError { errorSubject.onNext(it) }
            .retry(10) { it.isCertificateNotValidError() }
            .subscribeBy(onNext = {
                isLoadingSubject.onNext(false)
                authMethodsSubject.onNext(it)
            }, onError = {
                // doOnError above has already reported this failure
                isLoadingSubject.onNext(false)
            })
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
        isLoadingDisposables.clear()
        errorDisposable?.dispose()
        errorDisposable = null
    }
}
