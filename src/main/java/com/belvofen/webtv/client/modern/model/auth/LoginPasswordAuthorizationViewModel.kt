/*
 * Drives a password login screen as a stream of states. It starts in ContentState. Each logIn call
 * stores the credentials in a subject, and switchMap turns the latest credentials into
 * LoadingState followed by AuthenticatedState, which carries the token from AuthRepository. A
 * newer logIn drops the attempt still in flight.
 */
package com.belvofen.webtv.client.modern.model.auth

import android.app.Application

import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.modern.model.StateViewModel
import com.belvofen.webtv.client.repository.AuthRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class LoginPasswordAuthorizationViewModel(app: Application) : StateViewModel(app) {
    /**
     * Holds either the default Unit or the last LoginPassword, and replays the latest value to
     * each new subscriber.
     */
    private val loginPasswordSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(Unit)

    private val authRepository: AuthRepository =
        AuthRepository.getInstance(context)

    /**
     * The LoginPassword filter keeps Unit from starting a login. Any error ends the whole merged
     * stream with a single ErrorState.
     */
    override fun onCreateState(): Observable<State> =
        Observable.merge(
            Observable.just(ContentState()),
            loginPasswordSubject
                .filter { it is LoginPassword }
                .cast(LoginPassword::class.java)
                .switchMap { loginPassword ->
                    Observable.merge(
                        Observable.just(LoadingState()),
                        authRepository.logInWithPassword(loginPassword.login, loginPassword.password)
                            .map { AuthenticatedState(it) }
                            .toObservable()
                    )
                }
        )
            .onErrorReturn { ErrorState(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun resetState() {
        // Overwriting the stored credentials with Unit keeps a later subscription from replaying
        // the old login.
        loginPasswordSubject.onNext(Unit)
        super.resetState()
    }

    fun logIn(userName: String, password: String) {
        loginPasswordSubject.onNext(LoginPassword(userName, password))
    }

    class ContentState : State
    class LoadingState : State
    class ErrorState(val error: Throwable) : State
    class AuthenticatedState(val token: AuthToken) : State

    /**
     * Being private, this type can only be pushed through logIn.
     */
    private class LoginPassword(val login: String, val password: String)
}
