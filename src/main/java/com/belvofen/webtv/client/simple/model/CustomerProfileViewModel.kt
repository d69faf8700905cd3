/*
 * Holds the state behind a customer profile screen. BehaviorSubjects keep the latest customer,
 * subscription count, device count, loading flag and QR-auth flag, and public streams expose them
 * with repeated values removed. Construction calls onRefresh at once, which combines the
 * repository streams and pushes each combined result into those subjects on the main thread.
 * logOut and onRefresh share one CompositeDisposable, and failures from either go to the handler
 * set through onError.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.simple.util.toLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class CustomerProfileViewModel(app: Application) : AndroidViewModel(app) {

    private val customerSubject = BehaviorSubject.create<Customer>()
    private val activeSubscriptionsCountSubject = BehaviorSubject.createDefault(0)
    private val activeDevicesCountSubject = BehaviorSubject.createDefault(0)
    private val isLoadingSubject = BehaviorSubject.createDefault(false)

    val customer: Observable<Customer> = customerSubject.distinctUntilChanged()
    val activeSubscriptionsCount: Observable<Int> = activeSubscriptionsCountSubject.distinctUntilChanged()
    val activeDevicesCount: Observable<Int> = activeDevicesCountSubject.distinctUntilChanged()
    /**
     * Debounced so that a true quickly followed by false within 200 ms never reaches observers,
     * and only a state held for 200 ms is emitted. Debounce emits on RxJava's computation
     * scheduler by default, not on the main thread.
     */
    val isLoading: Observable<Boolean> = isLoadingSubject.distinctUntilChanged().debounce(200, TimeUnit.MILLISECONDS)

    private val disposables = CompositeDisposable()

    /**
     * Does nothing until onError is called, so errors from the refresh started in init are dropped
     * if they arrive before a handler is registered.
     */
    private var errorHandler: (Throwable) -> Unit = { }

    // repositories
    private val customerRepository = CustomerRepository.getInstance(app)
    private val authRepository = AuthRepository.getInstance(app)

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun logOut() {
        // Loading is raised before the call and lowered on both completion and error, so the flag
        // does not stay true after logout ends.
        isLoadingSubject.onNext(true)
        disposables += authRepository.logOut()
                .subscribeBy(
                        onError = {
                            isLoadingSubject.onNext(false)
                            errorHandler(it)
                        },
                        onComplete = {
                            isLoadingSubject.onNext(false)
                        }
                )
    }

    fun onRefresh() {
        isLoadingSubject.onNext(true)
        // Disposes every earlier subscription, including a logOut still in flight, so only one
        // refresh pipeline delivers results at a time.
        disposables.clear()

        // combineLatest emits nothing until all three sources have emitted once. After that, each
        // new customer or subscription list emits again together with the latest values of the
        // other sources.
        disposables += Observables.combineLatest(
                        customerRepository.customer,
                        customerRepository.activeSubscriptions,
                        authRepository.hasQrCodeAuthMethod().toObservable()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            isLoadingSubject.onNext(false)
                            errorHandler(it)
                        },
                        onNext = { (customer, subscriptions, qrMethod) ->
                            isLoadingSubject.onNext(false)
                            customerSubject.onNext(customer)
                            activeSubscriptionsCountSubject.onNext(subscriptions.size)
                            mHasQrAuthMethod.onNext(qrMethod)
                        }
                )
    }

    private val mHasQrAuthMethod = BehaviorSubject.createDefault(false)
    val hasQrAuthMethod: LiveData<Boolean> = mHasQrAuthMethod.distinctUntilChanged().toLiveData()

    /**
     * Placed after every property because Kotlin runs initializers in textual order, and onRefresh
     * needs the subjects and repositories to exist.
     */
    init {
        onRefresh()
    }
}
