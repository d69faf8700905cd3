/*
 * Runs a device-code sign-in. A user code is fetched and shown with a countdown until it expires.
 * Meanwhile the matching device code is exchanged for a token. onCreateState merges both paths
 * behind an initial loading state. Any error becomes one final ErrorState, and every state is
 * delivered on the main thread.
 */
package com.belvofen.webtv.client.modern.model.auth

import android.app.Application
import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.repository.AuthRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

class DeviceCodeViewModel(app: Application) : StateViewModel(app) {
    private val authRepository = AuthRepository.getInstance(context)

    override fun onCreateState(): Observable<State> = run {
        // cache() lets the countdown branch and the login branch share one emitted code instead of
        // each subscribing to authCode on its own.
        val authCode = authRepository.authCode.cache()
        Observable.merge(
            Observable.just(LoadingState()),
            Observables.combineLatest(authRepository.config, authCode.countdown { it.expiresIn.toLong() }).map {
                // it.second is the pair of code and seconds left, and reaching zero means the code
                // has expired.
                if (it.second.second == 0L) CodeExpiredState()
                else it.first.verification.let { verification ->
                    PendingState(
                        authorizationUrl = verification.url,
                        qrCodeUrl = "${verification.url}?code=${it.second.first.userCode}",
                        authCode = it.second.first.userCode,
                        secondsLeft = it.second.second
                    )
                }
            },
            authCode.switchMapSingle {
                // switchMapSingle cancels the pending login for an older code when a new code
                // arrives.
                authRepository.logInWithCode(it.deviceCode)
            }.map {
                AuthorizedState(
                    token = it
                )
            }
        ).onErrorReturn {
            ErrorState(it)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    // Pairs each item with the seconds left, counting down to zero once per second
    private fun <T> Observable<T>.countdown(selector: (T) -> Long) = this.switchMap {
        val initialValue = selector(it)
        // intervalRange emits 0 to initialValue, starting at once. For expiresIn 3 this yields 3,
        // 2, 1, 0 over three seconds. switchMap restarts the countdown for each new item.
        Observable.intervalRange(0, initialValue + 1, 0, 1, TimeUnit.SECONDS)
            .map { initialValue - it }.map(it::to)
    }

    class LoadingState : State
    class ErrorState(val error: Throwable) : State
    class AuthorizedState(val token: AuthToken) : State
    class CodeExpiredState : State

    class PendingState(
        val authorizationUrl: String,
        val qrCodeUrl: String,
        val authCode: String,
        val secondsLeft: Long
    ) : State
}
