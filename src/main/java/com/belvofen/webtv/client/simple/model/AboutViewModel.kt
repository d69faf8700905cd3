/*
 * Builds the label/value rows for an about screen from fixed build and device facts plus live
 * values from the info and device repositories. onRefresh subscribes to a combined stream of eight
 * repository observables on the io scheduler. Each time any of them emits, it rebuilds the whole
 * row list on the main thread and pushes it into items. isLoading goes true when a refresh starts
 * and false on the next result or error. init runs onRefresh before a caller can call onError, so
 * an error that arrives before registration reaches only the empty default handler.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.InfoRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class AboutViewModel(app: Application) : AndroidViewModel(app) {

    internal val context: Context = app.applicationContext
    /**
     * Starts with an empty list, so subscribers get a value before the first load completes.
     */
    val items = BehaviorSubject.createDefault<List<Item>>(emptyList())
    private val isLoadingSubject = BehaviorSubject.createDefault(false)
    private val disposables = CompositeDisposable()

    internal val deviceRepository = DeviceRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)

    /**
     * The handler is read when an error is delivered, so registering it later still catches errors
     * that arrive afterwards.
     */
    private var errorHandler: (Throwable) -> Unit = {}
    private var onVersionClick: () -> Unit = {}

    /**
     * Debouncing hides short loads: if true is sent at 0 ms and false at 150 ms, only false is
     * emitted, at 350 ms.
     */
    val isLoading: Observable<Boolean> = isLoadingSubject.debounce(200, TimeUnit.MILLISECONDS)

    init {
        onRefresh()
    }

    fun onError(errorHandler: (Throwable) -> Unit) {
        this.errorHandler = errorHandler
    }

    fun onVersionClick(onVersionClick: () -> Unit) {
        this.onVersionClick = onVersionClick
    }

    fun onRefresh() {
        // Sent before subscribing, so a result that arrives at once still ends with false.
        isLoadingSubject.onNext(true)

        // clear disposes the previous subscription but keeps the container usable, so repeated
        // refreshes do not stack subscriptions.
        disposables.clear()
        // combineLatest emits nothing until all eight sources have emitted at least once. The
        // blank filter then drops rows with an empty value, such as an unset DNS entry.
        disposables += Observables.combineLatest(
            infoRepository.apiVersion,
            deviceRepository.isNetworkAvailable,
            infoRepository.publicIp,
            deviceRepository.localIpAddress,
            deviceRepository.netmask,
            deviceRepository.dns1,
            deviceRepository.dns2,
            deviceRepository.gateway
        ) { version, isOnline, publicIp, localIpAddress, netmask, dns1, dns2, gateway ->
            listOf(
                Item(context.getString(R.string.device_brand), Build.BRAND),
                Item(context.getString(R.string.device_model), Build.MODEL),
                Item(context.getString(R.string.udid), deviceRepository.uuid),
                Item(context.getString(R.string.firmware_version), Build.FINGERPRINT),
                Item(context.getString(R.string.firmware_date), SimpleDateFormat.getDateInstance().format(Build.TIME)),
                Item(context.getString(R.string.build_flavor), BuildConfig.FLAVOR),
                Item(context.getString(R.string.build_type), "release"),
                Item(context.getString(R.string.build_date), SimpleDateFormat.getDateInstance().format(BuildConfig.buildTime)),
                Item(context.getString(R.string.version), deviceRepository.version) { onVersionClick() },
                Item(context.getString(R.string.middleware_api_version), version.version),
                Item(context.getString(R.string.network_status), context.getString(if (isOnline) R.string.online else R.string.offline)),
                Item(context.getString(R.string.public_ip), publicIp),
                Item(context.getString(R.string.local_ip), localIpAddress),
                Item(context.getString(R.string.netmask), netmask),
                Item(context.getString(R.string.dns1), dns1),
                Item(context.getString(R.string.dns2), dns2),
                Item(context.getString(R.string.gateway), gateway),
                Item(context.getString(R.string.wifi_mac), deviceRepository.wifiMac),
                Item(context.getString(R.string.ethernet_mac), deviceRepository.ethernetMac)
            ).filter { it.description.isNotBlank() }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
            isLoadingSubject.onNext(false)
            errorHandler.invoke(it)
        }, onNext = {
            isLoadingSubject.onNext(false)
            items.onNext(it)
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the repository subscription when the ViewModel is discarded.
        disposables.clear()
    }

    /**
     * onClick defaults to a no-op; in this file only the version row sets it.
     */
    data class Item(
        val title: CharSequence,
        val description: CharSequence,
        val onClick: () -> Unit = {}
    )
}
