/*
 * Builds the state for the renewal instructions screen: LoadingState comes first, then the
 * customer's renewal info becomes ContentState, or a failure becomes ErrorState and ends the
 * stream.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import com.belvofen.webtv.client.api.entities.customer.RenewalInfo
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ProductActivationInstructionsViewModel(app: Application) : StateViewModel(app) {

    class LoadingState : State {
    }
    class ErrorState(val error: Throwable) : State
    class ContentState(val info: RenewalInfo) : State

    private val customerRepository = CustomerRepository.getInstance(app)

    override fun onCreateState(): Observable<State> {
        // These state classes keep default equality, so distinctUntilChanged compares by identity;
        // results are delivered on the main thread.
        return Observable.merge(
            Observable.just<State>(LoadingState()),
            customerRepository.renewalInfo
                .map<State> { ContentState(it) }
                .onErrorReturn { ErrorState(it) }
        ).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
    }
}
