/*
 * Activates a product code for the current service provider and reports the result through
 * callbacks. The screen registers handlers with onError and onActivated, then calls activate;
 * isLoading emits true when a request starts and false when it succeeds or fails. Both handlers
 * start as no-ops, so a result that arrives before one is registered is dropped.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class ProductActivationViewModel(app: Application): AndroidViewModel(app) {
    private val repository = CustomerRepository.getInstance(app)
    val isLoading = BehaviorSubject.createDefault<Boolean>(false)

    private val disposables = CompositeDisposable()
    private var errorHandler: ((Throwable) -> Unit) = {}
    private var productActivatedHandler: ((ServiceProvider) -> Unit) = {}

    /**
     * Set error handler
     */
    fun onError(errorHandler: ((Throwable) -> Unit)) {
        this.errorHandler = errorHandler
    }

    /**
     * Set product activated handler
     */
    fun onActivated(productActivatedHandler: ((ServiceProvider) -> Unit)) {
        this.productActivatedHandler = productActivatedHandler
    }

    /**
     * Activate product
     */
    fun activate(code: String) {
        isLoading.onNext(true)
        // Clearing first disposes any activation still in flight, so only the latest call's result
        // reaches the handlers.
        disposables.clear()
        // Takes only the first provider the repository emits, runs the activation, then passes
        // that same provider on, so the success handler gets the provider that was current when
        // activation began.
        disposables += repository.serviceProvider
            .firstElement()
            .flatMapSingle { serviceProvider ->
                repository.activateProduct(code)
                    .andThen(Single.just(serviceProvider))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { serviceProvider ->
                    isLoading.onNext(false)
                    productActivatedHandler(serviceProvider)
                },
                onError = {
                    isLoading.onNext(false)
                    errorHandler(it)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
