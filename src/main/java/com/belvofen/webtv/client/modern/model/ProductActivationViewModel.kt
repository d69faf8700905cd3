/*
 * Handles entry of a product activation code. activate sends the code to the customer repository
 * and reports LoadingState, then ProductActivatedState on completion or ErrorState on failure, all
 * through the extraState subject. The subject starts in ContentState, and resetState returns it
 * there after cancelling any pending request. onCleared only clears the disposables, so activate
 * and resetState both call it to drop an earlier request before starting over.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class ProductActivationViewModel(app: Application) : StateViewModel(app) {

    /**
     * Each state class overrides equals so that instances of the same type compare equal;
     * ErrorState also requires an equal error.
     */
    class LoadingState : State {
        override fun equals(other: Any?): Boolean {
            return other is LoadingState
        }
        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }
    class ErrorState(val error: Throwable) : State {
        override fun equals(other: Any?): Boolean {
            return other is ErrorState && other.error == error
        }
        override fun hashCode(): Int {
            return error.hashCode()
        }
    }
    class ContentState : State {
        override fun equals(other: Any?): Boolean {
            return other is ContentState
        }
        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }
    class ProductActivatedState : State {
        override fun equals(other: Any?): Boolean {
            return other is ProductActivatedState
        }
        override fun hashCode(): Int {
            return javaClass.name.hashCode()
        }
    }

    private val customerRepository = CustomerRepository.getInstance(app)
    private val extraState = BehaviorSubject.createDefault<State>(ContentState())
    private val disposables = CompositeDisposable()

    override fun onCreateState(): Observable<State> {
        return extraState.observeOn(AndroidSchedulers.mainThread())
    }

    fun activate(code: String) {
        // Clearing first drops a pending activation, so its late result cannot overwrite the new
        // one; the code is sent upper-cased.
        onCleared()
        extraState.onNext(LoadingState())
        disposables += customerRepository.activateProduct(code.toUpperCase())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    extraState.onNext(ErrorState(it))
                },
                onComplete = {
                    extraState.onNext(ProductActivatedState())
                }
            )
    }

    override fun resetState() {
        onCleared()
        extraState.onNext(ContentState())
        super.resetState()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
