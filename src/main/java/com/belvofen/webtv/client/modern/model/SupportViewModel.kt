/*
 * Builds the support screen's state stream: a LoadingState at once, then an OnlineState each time
 * any of the customer, service provider, public IP or local IP sources emits. The customer source
 * follows login status, using the repository customer while logged in and a placeholder whose
 * names read "unknown" otherwise. Both states extend OfflineState, whose defaults read build and
 * device-repository values when each state is built. An error in the combined branch completes it
 * quietly, so subscribers keep the last state.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import android.os.Build

import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.productsservices.serviceprovider.ServiceProvider
import com.belvofen.webtv.client.modern.model.data.DefaultServiceProvider
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.account.Account

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

class SupportViewModel(app: Application) : StateViewModel(app) {
    private val deviceRepository = DeviceRepository.getInstance(context)
    private val customerRepository = CustomerRepository.getInstance(context)
    private val infoRepository = InfoRepository.getInstance(context)

    /**
     * combineLatest emits nothing until all four sources have emitted once, so the screen stays on
     * LoadingState until then.
     */
    override fun onCreateState(): Observable<State> {
        return Observable.merge<State>(
            Observable.just(LoadingState()),
            Observables.combineLatest(
                Account.isLoggedInObservable(context).switchMap {
                    // switchMap drops the previous customer subscription on every login change, so
                    // logging out switches straight to the placeholder.
                    if (it) customerRepository.customer
                    else Observable.just(EmptyCustomer())
                },
                customerRepository.serviceProvider,
                infoRepository.publicIp,
                deviceRepository.localIpAddress
            ) { customer, serviceProvider, publicIp, localIpAddress ->
                OnlineState(
                    publicIp,
                    localIpAddress,
                    customer.fullName ?: "",
                    customer.email ?: "",
                    serviceProvider
                )
            }
                .onErrorResumeNext(Observable.empty())
                .subscribeOn(Schedulers.io())
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Inner so its defaults can read deviceRepository and context; each default is evaluated per
     * instance, not once.
     */
    open inner class OfflineState(
        val deviceType: String = Build.DEVICE,
        val deviceBrand: String = Build.BRAND,
        val deviceModel: String = Build.MODEL,
        val uid: String = deviceRepository.uuid,
        val ethernetMac: String = deviceRepository.ethernetMac,
        val wifiMac: String = deviceRepository.wifiMac,
        val appVersion: String = "1.2.26-10226999-b949c1a9",
        val deviceSerial: String = deviceRepository.serial,
        val serviceProvider: ServiceProvider = DefaultServiceProvider(context)
    ) : State

    /**
     * Only the provider is passed up, so the device fields keep OfflineState's defaults.
     */
    inner class OnlineState(
        val publicIp: String,
        val localIp: String,
        val name: String,
        val email: String,
        provider: ServiceProvider,
    ) : OfflineState(serviceProvider = provider)

    /**
     * Built with every default, so device details and the default provider appear while loading.
     */
    inner class LoadingState : OfflineState()

    /**
     * Only the name getters are overridden; other Customer fields, such as email, are not, and the
     * null fallbacks above cover them.
     */
    class EmptyCustomer : Customer() {
        override fun getFirstName(): String {
            return "unknown"
        }

        override fun getLastName(): String {
            return "unknown"
        }

        override fun getFullName(): String {
            return "unknown"
        }
    }
}
