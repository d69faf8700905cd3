/*
 * Builds a stream of screen states that starts with a loading marker and then carries device,
 * build and network details, gathered from two repositories into one content snapshot. The
 * snapshot is rebuilt whenever any of the network sources emits. The merged stream turns an
 * unhandled error into an error state, drops repeated values, and delivers on the Android main
 * thread. Each of the three state classes overrides equals and hashCode so the repeat filter
 * compares contents rather than object identity.
 */
package com.belvofen.webtv.client.modern.model

import android.app.Application
import android.os.Build
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.api.entities.common.Version
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.InfoRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function8
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.Date

class AboutViewModel(app: Application) : StateViewModel(app) {

    private val deviceRepository = DeviceRepository.getInstance(app)
    private val infoRepository = InfoRepository.getInstance(app)

    override fun onCreateState(): Observable<State> {

        val loadingState: Observable<State> = Observable.just(LoadingState())

        // combineLatest emits nothing until each of the eight sources has emitted at least once,
        // then builds a new ContentState on every later emission from any of them. Only API
        // version and public IP errors are absorbed here, as Version() and "unknown"; an error
        // from any device source ends the stream and becomes an ErrorState below. ifBlank turns
        // empty strings into null, but "unknown" is not blank and is shown as is. uuid and the MAC
        // values are read when the snapshot is built rather than observed, so a change to them
        // appears only when another source emits.
        val contentState: Observable<State> = Observable.combineLatest(
                infoRepository.apiVersion.onErrorReturn { Version() },
                deviceRepository.isNetworkAvailable,
                infoRepository.publicIp.onErrorReturn { "unknown" },
                deviceRepository.localIpAddress,
                deviceRepository.netmask,
                deviceRepository.dns1,
                deviceRepository.dns2,
                deviceRepository.gateway,
                Function8<Version, Boolean, String, String, String, String, String, String, State> { version,
                                                                                                     isNetworkAvailable,
                                                                                                     publicIp,
                                                                                                     localIp,
                                                                                                     netMask,
                                                                                                     dns1,
                                                                                                     dns2,
                                                                                                     gateway ->
                    ContentState(
                            brand = Build.BRAND,
                            model = Build.MODEL,
                            udid = deviceRepository.uuid,
                            fwVersion = Build.FINGERPRINT,
                            fwDate = Date(Build.TIME),
                            buildFlavor = BuildConfig.FLAVOR,
                            buildDate = BuildConfig.buildTime,
                            version = "1.2.26-10226999-b949c1a9",
                            apiVersion = version.version.ifBlank { null },
                            isNetworkAvailable = isNetworkAvailable,
                            publicIp = publicIp.ifBlank { null },
                            localIp = localIp.ifBlank { null },
                            netMask = netMask.ifBlank { null },
                            dns1 = dns1.ifBlank { null },
                            dns2 = dns2.ifBlank { null },
                            gateway = gateway.ifBlank { null },
                            wifiMac = deviceRepository.wifiMac.ifBlank { null },
                            ethernetMac = deviceRepository.ethernetMac.ifBlank { null }
                    )
                })
                .subscribeOn(Schedulers.io())

        // LoadingState is emitted synchronously when merge subscribes, while contentState only
        // starts on the io scheduler, so the loading marker always comes first. onErrorReturn
        // replaces the failed stream with one ErrorState and completes. distinctUntilChanged
        // relies on the equals overrides below: two identical snapshots caused by a repeated
        // network emission pass only once.
        return Observable.merge(loadingState, contentState)
                .onErrorReturn { ErrorState(it) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
    }

    class LoadingState : State {

        override fun equals(other: Any?): Boolean {
            // Every LoadingState equals every other, so distinctUntilChanged never lets two
            // through in a row.
            return other is LoadingState
        }

        override fun hashCode(): Int {
            // Derived from the class name, so all instances hash the same, as equals requires.
            return this.javaClass.name.hashCode()
        }
    }

    class ErrorState(val error: Throwable) : State {

        override fun equals(other: Any?): Boolean {
            // Equality rests on the Throwable's own equals, which for exceptions that don't
            // override it means the same object.
            return other is ErrorState && other.error == this.error
        }

        override fun hashCode(): Int {
            return this.error.hashCode()
        }
    }

    /**
     * Every field is nullable with a null default, and a blank source value is stored as null.
     */
    class ContentState(val brand: String? = null,
                       val model: String? = null,
                       val udid: String? = null,
                       val fwVersion: String? = null,
                       val fwDate: Date? = null,
                       val buildFlavor: String? = null,
                       val buildDate: Date? = null,
                       val version: String? = null,
                       val apiVersion: String? = null,
                       val isNetworkAvailable: Boolean? = null,
                       val publicIp: String? = null,
                       val localIp: String? = null,
                       val netMask: String? = null,
                       val dns1: String? = null,
                       val dns2: String? = null,
                       val gateway: String? = null,
                       val wifiMac: String? = null,
                       val ethernetMac: String? = null)
        : State {

        // Two states are considered equal when all their fields match
        override fun equals(other: Any?): Boolean {
            return other is ContentState &&
                    brand == other.brand &&
                    model == other.model &&
                    udid == other.udid &&
                    fwVersion == other.fwVersion &&
                    fwDate == other.fwDate &&
                    buildFlavor == other.buildFlavor &&
                    buildDate == other.buildDate &&
                    version == other.version &&
                    apiVersion == other.apiVersion &&
                    isNetworkAvailable == other.isNetworkAvailable &&
                    publicIp == other.publicIp &&
                    localIp == other.localIp &&
                    netMask == other.netMask &&
                    dns1 == other.dns1 &&
                    dns2 == other.dns2 &&
                    gateway == other.gateway &&
                    wifiMac == other.wifiMac &&
                    ethernetMac == other.ethernetMac
        }

        override fun hashCode(): Int {
            // Each null field is swapped for the boxed Int 0 before Arrays.hashCode combines the
            // eighteen values in order. As a result, two states that pass equals always hash
            // alike.
            return Arrays.hashCode(arrayOf(
                    brand ?: 0,
                    model ?: 0,
                    udid ?: 0,
                    fwVersion ?: 0,
                    fwDate ?: 0,
                    buildFlavor ?: 0,
                    buildDate ?: 0,
                    version ?: 0,
                    apiVersion ?: 0,
                    isNetworkAvailable ?: 0,
                    publicIp ?: 0,
                    localIp ?: 0,
                    netMask ?: 0,
                    dns1 ?: 0,
                    dns2 ?: 0,
                    gateway ?: 0,
                    wifiMac ?: 0,
                    ethernetMac ?: 0))
        }
    }
}
