/*
 * Gathers what a support screen shows (provider contacts, customer details, public IP and device
 * identifiers) and exposes each value as an Observable. The refresh method combines the customer,
 * service provider and public IP streams from the repositories. It splits every combined result
 * into separate BehaviorSubjects on the main thread. The public observables read those subjects,
 * so subscribers get the latest value at once. Creating the view model starts the first refresh,
 * and clearing it drops the running subscription.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.modern.model.data.DefaultServiceProvider
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.simple.util.RetryWithDelay
import com.belvofen.webtv.client.simple.util.ifNullOrBlank
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SupportViewModel(app: Application) : AndroidViewModel(app) {
    private val defaultServiceProvider = DefaultServiceProvider(app)
    /**
     * BehaviorSubject keeps the last value, so a screen that subscribes after the data arrived
     * still gets it right away.
     */
    private val supportEmailSubject = BehaviorSubject.create<String>()
    private val infoEmailSubject = BehaviorSubject.create<String>()
    private val supportAddressSubject = BehaviorSubject.create<String>()
    private val supportSiteSubject = BehaviorSubject.create<String>()
    private val providerNameSubject = BehaviorSubject.create<String>()
    private val publicIpSubject = BehaviorSubject.create<String>()
    private val customerIdSubject = BehaviorSubject.create<String>()
    private val customerNameSubject = BehaviorSubject.create<String>()
    private val customerEmailSubject = BehaviorSubject.create<String>()
    private val disposables = CompositeDisposable()
    private val repository = CustomerRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)
    private val deviceRepository = DeviceRepository.getInstance(app)
    /**
     * These are not fed by a stream; they are read from deviceRepository each time the combined
     * data emits.
     */
    private val wifiMacSubject = BehaviorSubject.create<String>()
    private val ethernetMacSubject = BehaviorSubject.create<String>()

    /**
     * distinctUntilChanged hides repeats, such as the same customer id pushed again when a later
     * refresh or another source emits.
     */
    val supportEmail: Observable<String> = supportEmailSubject.distinctUntilChanged()
    val infoEmail: Observable<String> = infoEmailSubject.distinctUntilChanged()
    val supportAddress: Observable<String> = supportAddressSubject.distinctUntilChanged()
    val supportSite: Observable<String> = supportSiteSubject.distinctUntilChanged()
    val providerName: Observable<String> = providerNameSubject.distinctUntilChanged()
    val publicIp: Observable<String> = publicIpSubject.distinctUntilChanged()
    val customerId: Observable<String> = customerIdSubject.distinctUntilChanged()
    val customerName: Observable<String> = customerNameSubject.distinctUntilChanged()
    val customerEmail: Observable<String> = customerEmailSubject.distinctUntilChanged()
    /**
     * Observable.just takes the value once when the view model is built, so onRefresh never
     * updates these four.
     */
    val deviceType: Observable<DeviceType> = Observable.just(deviceRepository.deviceType)
    val deviceBrand: Observable<String> = Observable.just(Build.BRAND)
    val deviceModel: Observable<String> = Observable.just(Build.MODEL)
    val udid: Observable<String> = Observable.just(deviceRepository.uuid)
    val wifiMac: Observable<String> = wifiMacSubject.distinctUntilChanged()
    val ethernetMac: Observable<String> = ethernetMacSubject.distinctUntilChanged()

    init {
        // Loading starts as soon as the view model exists, with no call needed from the screen.
        onRefresh()
    }

    /**
     * combineLatest emits only after all three sources have emitted once. Because concatArrayEager
     * sends the placeholder before the repository values, the first combined emission comes at
     * once. concatArrayEager also subscribes to the repository stream immediately, while still
     * emitting in order.
     */
    fun onRefresh() {
        // clear disposes the previous subscription before a new one starts, so repeated refreshes
        // never leave two pipelines writing to the same subjects; unlike dispose, it keeps the
        // container usable.
        disposables.clear()
        // Each source starts with a placeholder value so the screen is filled before the requests complete
        disposables += Observables.combineLatest(
            Observable.concatArrayEager(Observable.just(Customer()), repository
                .customer.retryWhen(RetryWithDelay(10, TimeUnit.SECONDS))),
            Observable.concatArrayEager(Observable.just(defaultServiceProvider),
            repository.serviceProvider.retryWhen(RetryWithDelay(10, TimeUnit.SECONDS))),
            Observable.concatArrayEager(Observable.just(""),
                infoRepository.publicIp.retryWhen(RetryWithDelay(10, TimeUnit.SECONDS))))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                supportEmailSubject.onNext(it.second.supportEmail.ifNullOrBlank(""))
                infoEmailSubject.onNext(it.second.contentEmail.ifNullOrBlank(""))
                supportAddressSubject.onNext(it.second.address?.formattedAddress.ifNullOrBlank(""))
                supportSiteSubject.onNext(it.second.www.ifNullOrBlank(""))
                providerNameSubject.onNext(it.second.title.ifNullOrBlank(""))
                publicIpSubject.onNext(it.third.ifNullOrBlank(""))
                customerIdSubject.onNext(it.first.id.ifNullOrBlank(""))
                customerNameSubject.onNext(it.first.fullName.ifNullOrBlank(""))
                customerEmailSubject.onNext(it.first.email.ifNullOrBlank(""))
                wifiMacSubject.onNext(deviceRepository.wifiMac)
                ethernetMacSubject.onNext(deviceRepository.ethernetMac)
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending requests and retries so they no longer write to the subjects after the
        // screen is gone.
        disposables.clear()
    }
}
