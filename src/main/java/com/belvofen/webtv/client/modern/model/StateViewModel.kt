/*
 * Base for view models that expose their UI as a stream of State values. A subclass builds the
 * stream in onCreateState, and state wraps it in a switchMap over mStateUpdater. Each resetState
 * therefore disposes the current chain and subscribes to a freshly built one. Subscriptions made
 * through subscribeToState are released in onCleared.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

abstract class StateViewModel(app: Application) : AndroidViewModel(app) {
    val context: Context = app.applicationContext
    /**
     * Starts with a value, so the first subscriber to state gets a chain at once.
     */
    private var mStateUpdater = BehaviorSubject.createDefault(Unit)
    private val disposables = CompositeDisposable()

    val state: Observable<State>

    init {
        // onCreateState runs only when state is subscribed, not during construction, so subclass
        // fields are already set.
        state = mStateUpdater.switchMap { onCreateState() }
    }

    abstract fun onCreateState(): Observable<State>

    fun subscribeToState(action: (State) -> Unit) {
        disposables += state.subscribe(action)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    open fun resetState() {
        mStateUpdater.onNext(Unit)
    }

    interface State

    companion object {
        inline fun <reified M : StateViewModel> get(fragment: Fragment): M =
                ViewModelProviders.of(fragment).get(M::class.java)

        inline fun <reified M : StateViewModel> get(activity: FragmentActivity): M =
                ViewModelProviders.of(activity).get(M::class.java)

        inline fun <reified M : StateViewModel> get(app: Application, storeOwner: ViewModelStoreOwner): M =
                ViewModelProvider(storeOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(M::class.java)
    }
}
