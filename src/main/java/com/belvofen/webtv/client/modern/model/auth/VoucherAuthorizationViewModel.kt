/*
 * Turns voucher strings into screen states. It emits ContentState first, then LoadingState and
 * AuthorizedState, with the token from AuthRepository, for each non-blank voucher. The loading and
 * result states come from two separate subscriptions to the same filtered voucher stream.
 */
package com.belvofen.webtv.client.modern.model.auth

import android.app.Application

import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.repository.AuthRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class VoucherAuthorizationViewModel(app: Application) : StateViewModel(app) {
    private val authRepository: AuthRepository =
        AuthRepository.getInstance(context)

    private val voucherSubject =
        BehaviorSubject.createDefault("")

    /**
     * The empty default and the value pushed by resetState are both blank, so neither starts a
     * login.
     */
    private val voucher = voucherSubject
        .filter { it.isNotBlank() }

    /**
     * onErrorReturn applies only to the login branch. A failed voucher ends that branch with
     * ErrorState and leaves the other two branches running.
     */
    override fun onCreateState(): Observable<State> =
        Observable.merge(
            Observable.just(ContentState()),
            voucher.map { LoadingState() },
            voucher.switchMapSingle { authRepository.logInWithVoucher(it) }
                .map<State> { AuthorizedState(it) }
                .onErrorReturn { ErrorState(it) }
        )
            .observeOn(AndroidSchedulers.mainThread())

    fun setVoucher(voucher: String) {
        voucherSubject.onNext(voucher)
    }

    override fun resetState() {
        voucherSubject.onNext("")
        super.resetState()
    }

    class ContentState : State
    class ErrorState(val error: Throwable) : State
    class LoadingState : State
    class AuthorizedState(val token: AuthToken) : State
}
