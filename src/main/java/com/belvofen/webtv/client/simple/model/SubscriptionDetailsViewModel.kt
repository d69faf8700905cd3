/*
 * Loads one customer subscription by id together with the app config and exposes the subscription,
 * whether cancelling is allowed and a screen state as Rx streams. setSubscriptionId must run
 * first: it stores the id that cancelSubscription later uses. Each request moves the state to
 * LoadingState, then to ContentState on success or to an ErrorState on failure. A successful
 * cancel also fires a one-shot event to the callbacks registered through onSubscriptionCancelled.
 * Each request keeps its own disposable, so a new request drops the earlier one of the same kind.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SubscriptionDetailsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = CustomerRepository.getInstance(app)

    private val mSubscription = BehaviorSubject.create<Subscription>()
    /**
     * Starts in LoadingState, so observers see loading before any request has finished.
     */
    private val mState = BehaviorSubject.createDefault<State>(LoadingState)

    /**
     * LoadingState and ContentState are singletons, so a repeated value is dropped here;
     * ErrorState instances compare by reference, so every new error still passes.
     */
    val state: Observable<State> = mState.distinctUntilChanged()
    val subscription = mSubscription.distinctUntilChanged()

    private val disposables = CompositeDisposable()

    private val subscriptionCancelledSubject = PublishSubject.create<Unit>()

    private var subscriptionDisposable: Disposable? = null
    private var cancelSubscriptionDisposable: Disposable? = null

    private val mCanCancelSubscription = BehaviorSubject.createDefault(false)
    val canCancelSubscription = mCanCancelSubscription.distinctUntilChanged()

    /**
     * Each call adds another observer, so two registrations run both actions on every
     * cancellation; they are released only when the view model is cleared.
     */
    fun onSubscriptionCancelled(action: () -> Unit) {
        disposables += subscriptionCancelledSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                action()
            }
    }

    fun showContent() {
        mState.onNext(ContentState)
    }

    private var subscriptionId: String? = null
    fun setSubscriptionId(id: String) {
        subscriptionId = id
        mState.onNext(LoadingState)
        // Disposing the previous load means only results for the latest id reach the subjects.
        subscriptionDisposable?.dispose()
        // combineLatest waits until both sources have emitted, then emits again on every later
        // config value and pushes the subscription and flag again; an error from either source
        // ends the stream with ErrorState.
        subscriptionDisposable = Observables.combineLatest(
            repository.getSubscription(id).toObservable(),
            repository.config
        ).subscribeBy(
            onError = {
                mState.onNext(ErrorState(it))
            },
            onNext = { (subscription, config) ->
                mSubscription.onNext(subscription)
                mCanCancelSubscription.onNext(config.billing.isEnabled)
                mState.onNext(ContentState)
            }
        )
    }

    fun cancelSubscription() {
        // Without a stored id from setSubscriptionId this returns without changing state.
        val subscriptionId = subscriptionId ?: return
        mState.onNext(LoadingState)
        cancelSubscriptionDisposable?.dispose()
        // On success the cancelled event fires before the state returns to ContentState; failure
        // uses the error subtype so observers can tell it from a load error.
        cancelSubscriptionDisposable = repository.cancelSubscription(subscriptionId).subscribeBy(
            onError = {
                mState.onNext(
                    CancelSubscriptionErrorState(
                        it
                    )
                )
            },
            onComplete = {
                subscriptionCancelledSubject.onNext(Unit)
                mState.onNext(ContentState)
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        subscriptionDisposable?.dispose()
        cancelSubscriptionDisposable?.dispose()
        disposables.clear()
    }

    interface State
    object LoadingState : State
    object ContentState : State
    open class ErrorState(val error: Throwable) : State
    class CancelSubscriptionErrorState(error: Throwable) : ErrorState(error)
}
