/*
 * Signs in with a user name and password through AuthRepository and stores the resulting Account.
 * logIn raises the loading flag and replaces any pending attempt. On the main thread, failure
 * lowers the flag and calls the handler set through onError, and success lowers it and saves the
 * account.
 */
package com.belvofen.webtv.client.simple.model.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.account.Account
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class PasswordAuthorizationViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = AuthRepository.getInstance(app)

    private val disposables = CompositeDisposable()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    val isLoading: Observable<Boolean> = isLoadingSubject.distinctUntilChanged()

    /**
     * Errors are ignored until onError is called, and each call replaces the handler rather than
     * adding one.
     */
    private var errorHandler: (Throwable) -> Unit = {}

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun logIn(userName: String, password: String) {
        isLoadingSubject.onNext(true)
        // Clearing disposes an earlier attempt still in flight, so only the latest call's result
        // changes the loading flag or the account.
        disposables.clear()
        disposables += repository
            .logInWithPassword(userName, password)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onSuccess = {
                    isLoadingSubject.onNext(false)
                    Account.set(getApplication(), Account(it))
                },
            )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops a pending login from saving an account or calling the handler after
        // the ViewModel is cleared.
        disposables.clear()
    }
}
