/*
 * Signs in with a voucher code through the auth repository and, on success, stores the returned
 * value as the current Account. logIn raises the loading flag and lowers it only on failure, when
 * the error is also passed to the handler set by onError. On success the flag stays true.
 */
package com.belvofen.webtv.client.simple.model.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.account.Account
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class VoucherAuthorizationViewModel(app: Application) : AndroidViewModel(app) {
    private val disposables = CompositeDisposable()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    /**
     * The default does nothing, so failures that happen before onError is called are dropped.
     */
    private var errorHandler: (Throwable) -> Unit = {}
    private val repository = AuthRepository.getInstance(app)

    /**
     * Values arrive on the thread that called logIn for true, and on the main thread for false
     * after a failure.
     */
    val isLoading = isLoadingSubject.distinctUntilChanged()

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun logIn(voucher: String) {
        // Dropping any earlier attempt means only the latest voucher's result is acted on.
        disposables.clear()
        isLoadingSubject.onNext(true)

        // Em dashes are stripped from the entered voucher
        val single = repository.logInWithVoucher(voucher.replace("\u2014", ""))
            .observeOn(AndroidSchedulers.mainThread())

        // Success does not reset isLoading, which stays true.
        disposables += single.subscribeBy(onSuccess = {
            Account.set(getApplication(), Account(it))
        }, onError = {
            isLoadingSubject.onNext(false)
            errorHandler(it)
        })
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }
}
