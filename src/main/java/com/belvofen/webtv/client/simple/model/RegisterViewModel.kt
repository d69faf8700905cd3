/*
 * Signs a user up with email and password and exposes progress as a state stream: it starts at
 * Content, moves to Loading on each attempt, then returns to Content on success or becomes Error
 * carrying the failure.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.repository.AuthRepository
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class RegisterViewModel(app: Application): AndroidViewModel(app) {
    private val repository = AuthRepository.getInstance(app)
    val state = BehaviorSubject.createDefault<State>(State.Content)

    private var disposable: Disposable? = null

    fun register(email: String, password: String) {
        state.onNext(State.Loading)

        // A new attempt disposes the previous one, so an older response cannot overwrite the
        // latest attempt's state.
        disposable?.dispose()
        disposable = repository.signUpEmail(email, password)
            .subscribeBy(
                onSuccess = {
                    state.onNext(State.Content)
                },
                onError = {
                    state.onNext(State.Error(it))
                }
            )
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    sealed class State {
        object Loading: State()
        object Content: State()
        data class Error(val error: Throwable): State()
    }
}
