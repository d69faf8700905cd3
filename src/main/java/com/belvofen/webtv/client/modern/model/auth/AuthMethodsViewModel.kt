/*
 * Loads the available sign-in methods from AuthRepository and exposes them to the UI as loading,
 * error or content states. refresh() runs once from init and can be called again. Each call pushes
 * a loading state, drops any earlier subscription and subscribes anew. States go into a
 * BehaviorSubject, so each observer of state gets the latest one at once.
 */
package com.belvofen.webtv.client.modern.model.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.util.isCertificateNotValidError
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class AuthMethodsViewModel(
    app: Application
) : AndroidViewModel(app) {
    private val authRepository = AuthRepository.getInstance(app)
    private val mState = BehaviorSubject.createDefault<State>(LoadingState())
    private val disposables = CompositeDisposable()

    init {
        refresh()
    }

    /**
     * The state classes are not data classes, so equality is by identity and only a repeated
     * instance is filtered out.
     */
    val state: LiveData<State> = mState.distinctUntilChanged().toLiveData()

    fun refresh() {
        mState.onNext(LoadingState())
        // Disposing the previous subscription stops an older load from overwriting the state of
        // this one.
        disposables.clear()

        // doOnError sits before retry, so even a certificate error that will be retried shows an
        // ErrorState until the next method list arrives.
        disposables += authRepository.authMethods
            .doOnError { e -> mState.onNext(ErrorState(e)) }
            .retry { error -> error.isCertificateNotValidError() } // keeps retrying while the certificate is not valid
            .subscribeBy(
                onError = { }, // doOnError above has already shown this failure
                onNext = { methods -> mState.onNext(ContentState(methods)) }
            )
    }

    /**
     * Stops the repository subscription, including any ongoing retries, once the view model is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    interface State
    class LoadingState : State
    class ErrorState(val error: Throwable) : State
    class ContentState(val methods: List<AuthMethod>) : State
}
