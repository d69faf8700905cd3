/*
 * Combines the customer repository's subscriptions, customer, service provider and config streams
 * with the auth repository's QR-code check into one Data snapshot. That snapshot is exposed
 * through LiveData alongside a Loading/Content/Error state. Construction starts refresh at once.
 * refresh and logOut each dispose their own previous subscription before starting a new one, so
 * repeated calls don't stack.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.Subscription
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

class AccountDetailsViewModel(app: Application) : AndroidViewModel(app) {
  private val authRepository = AuthRepository.getInstance(app)
  private val customerRepository = CustomerRepository.getInstance(app)
  private val repository = AuthRepository.getInstance(app)

  val state = MutableLiveData<State>(State.Loading)
  val data = MutableLiveData<Data>()
  val customer = MutableLiveData<Customer>()

  private var disposable: Disposable? = null
  private var logOutDisposable: Disposable? = null

  init {
    refresh()
  }

  fun logOut() {
    state.postValue(State.Loading)
    logOutDisposable?.dispose()
    // onErrorComplete turns a failed log-out into a completion, so state goes back to Content
    // whether or not the log-out succeeded.
    logOutDisposable = repository.logOut()
      .onErrorComplete()
      .subscribe {
        state.postValue(State.Content)
      }
  }

  fun refresh() {
    // Dropping the earlier combined stream keeps an older refresh from posting data or errors
    // after this one starts.
    disposable?.dispose()
    val subscriptions = customerRepository.activeSubscriptions
    val customer = customerRepository.customer
    val provider = customerRepository.serviceProvider
    val hasQrAuth = authRepository.hasQrCodeAuthMethod().toObservable()
    val config = customerRepository.config
    // combineLatest emits only after all five sources have emitted at least once, and state stays
    // Loading until then; afterwards any source emitting produces a fresh Data.
    disposable = Observables.combineLatest(
      subscriptions, customer, provider, hasQrAuth, config
    ) { subs, customer, provider, hasQrAuthMethod, config ->
      Data(subs, customer, provider, hasQrAuthMethod, config.voucher.isEnabled)
    }
      .subscribeBy(
        onNext = {
          state.postValue(State.Content)
          data.postValue(it)
        },
        onError = {
          state.postValue(State.Error(it))
        }
      )
  }

  override fun onCleared() {
    super.onCleared()
    disposable?.dispose()
    disposable = null
  }

  /**
   * isVoucherActivationAllowed is taken from config.voucher.isEnabled, not from a separate source.
   */
  data class Data(
    val subscriptions: List<Subscription>,
    val customer: Customer,
    val serviceProvider: ServiceProvider,
    val hasQrAuthMethod: Boolean,
    val isVoucherActivationAllowed: Boolean
  )

  sealed class State {
    object Loading : State()
    object Content : State()
    data class Error(val error: Throwable) : State()
  }
}
