/*
 * Shows a customer's active and expired subscriptions plus whether vouchers are enabled, refreshed
 * from the repository. onRefresh combines three repository streams and pushes each combined result
 * into subjects that the screen observes, clearing a loading flag as it goes. The first refresh
 * starts during construction. Errors go to a single replaceable callback.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SubscriptionsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = CustomerRepository.getInstance(app)

    private val disposables = CompositeDisposable()

    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private val activeSubscriptionsSubject = BehaviorSubject.create<List<Subscription>>()
    private val expiredSubscriptionsSubject = BehaviorSubject.create<List<Subscription>>()

    /**
     * No-op by default, so an error raised before onError is called, including from the refresh
     * started in init, is dropped.
     */
    private var errorHandler: (Throwable) -> Unit = {}

    val activeSubscriptions: Observable<List<Subscription>> =
        activeSubscriptionsSubject.distinctUntilChanged()
    val expiredSubscriptions: Observable<List<Subscription>> =
        expiredSubscriptionsSubject.distinctUntilChanged()
    /**
     * With a 200 ms debounce, a true followed by false within 200 ms emits only false, so fast
     * loads never show an indicator; every change reaches observers 200 ms late.
     */
    val isLoading: Observable<Boolean> =
        isLoadingSubject.distinctUntilChanged().debounce(200, TimeUnit.MILLISECONDS)
    val voucherEnabled = MutableLiveData(false)

    init {
        // Runs after the fields above are set, since they are declared before this block.
        onRefresh()
    }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun onRefresh() {
        isLoadingSubject.onNext(true)
        // clear disposes the previous combined subscription but keeps the container usable, so
        // refreshing replaces the old stream instead of stacking another.
        disposables.clear()
        disposables += Observables.combineLatest(
            repository.activeSubscriptions,
            repository.expiredSubscriptions,
            repository.config
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    isLoadingSubject.onNext(false)
                    errorHandler(it)
                },
                onNext = { (active, expired, config) ->
                    isLoadingSubject.onNext(false)
                    activeSubscriptionsSubject.onNext(active)
                    expiredSubscriptionsSubject.onNext(expired)
                    voucherEnabled.postValue(config.voucher.isEnabled)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
