/*
 * Backs a display and audio settings screen by passing preference reads and writes through to
 * PreferencesRepository and caching the OTA update channels from the remote config. The init block
 * subscribes to the config and stores its Android channel list in a BehaviorSubject, which
 * getOtaChannelsList reads synchronously. Aspect-ratio stepping and update checks add their
 * subscriptions to the same CompositeDisposable, which onCleared disposes.
 */
package com.belvofen.webtv.client.simple.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belvofen.webtv.client.api.entities.config.OtaChannel
import com.belvofen.webtv.client.repository.ConfigRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.updater.UpdateChecker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class DisplayAndAudioSettingsViewModel(app: Application) : AndroidViewModel(app) {
    private val settingsRepository = PreferencesRepository.getInstance(app)
    private val disposables = CompositeDisposable()
    /**
     * Starts empty, so getOtaChannelsList returns an empty list until the config arrives.
     */
    private val updateChannels: BehaviorSubject<List<OtaChannel>> = BehaviorSubject.createDefault(emptyList())

    private val configRepository = ConfigRepository.getInstance(app)

    val defaultAspectRatio: Observable<AspectRatio> = settingsRepository.aspectRatio

    val confirmExit: Observable<Boolean> = settingsRepository.confirmForExit

    fun setConfirmExit(confirm: Boolean) {
        settingsRepository.setConfirmForExit(confirm)
    }

    fun getOtaChannelsList(): ArrayList<OtaChannel> {
        // Returns a new ArrayList, so callers can modify it without changing the cached list.
        return ArrayList(
                updateChannels.value ?: emptyList()
        )
    }

    val isUiSwitcherAvailable = settingsRepository.isUISwitcherAvailable()

    init {
        // On a config error the channels fall back to empty and the subscription ends, so later
        // configs are not picked up.
        disposables += configRepository.config
                .subscribeBy(
                        onError = { updateChannels.onNext(emptyList()) },
                        onNext = {
                            updateChannels.onNext(it.ota.android.channels)
                        }
                )
    }

    fun nextAspectRatio() {
        // firstElement takes only the current ratio, so the setAspectRatio call below cannot
        // trigger this step again. The forward cycle runs 4:3 to 16:9, 16:9 to auto, and auto or
        // any other value back to 4:3.
        disposables += settingsRepository.aspectRatio
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aspectRatio ->
                    when (aspectRatio) {
                        AspectRatio.SIXTEEN_TO_NINE -> settingsRepository.setAspectRatio(AspectRatio.ASPECT_RATIO_AUTO)
                        AspectRatio.FOUR_TO_THREE -> settingsRepository.setAspectRatio(AspectRatio.SIXTEEN_TO_NINE)
                        else -> settingsRepository.setAspectRatio(AspectRatio.FOUR_TO_THREE)
                    }
                }
    }

    fun checkForUpdates() {
        // UpdateChecker is kept as a disposable, so onCleared disposes it if it is still running.
        disposables += UpdateChecker(getApplication(), true)
    }

    fun previousAspectRatio() {
        // Reverse of nextAspectRatio: 16:9 goes to 4:3, 4:3 to auto, and auto or any other value
        // to 16:9.
        disposables += settingsRepository.aspectRatio
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aspectRatio ->
                    when (aspectRatio) {
                        AspectRatio.SIXTEEN_TO_NINE -> settingsRepository.setAspectRatio(AspectRatio.FOUR_TO_THREE)
                        AspectRatio.FOUR_TO_THREE -> settingsRepository.setAspectRatio(AspectRatio.ASPECT_RATIO_AUTO)
                        else -> settingsRepository.setAspectRatio(AspectRatio.SIXTEEN_TO_NINE)
                    }
                }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
