/*
 * Watches the OTA info stream from InfoRepository and, on the main thread, opens UpdaterActivity
 * when an offered build is newer, carries the running signature hash and yields a download URI.
 * The subscription starts as soon as an instance is constructed and runs until dispose is called.
 * A failed fetch is logged and retried one minute later, and each completed fetch is repeated four
 * hours later.
 */
package com.belvofen.webtv.client.repository.updater

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.OtaInfo
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.InfoRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.util.findMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * showToast lets the user see the outcomes that do not launch the updater; otherwise those
 * outcomes are only logged.
 */
class UpdateChecker(val context: Context, private val showToast: Boolean = false) : Disposable {

    companion object {
        private const val TAG = "Updater"

        // Version code of the running build
        private const val CURRENT_VERSION_CODE = BuildConfig.VERSION_CODE
    }

    private val infoRepository = InfoRepository.getInstance(context)
    private val deviceRepository = DeviceRepository.getInstance(context)
    private val preferencesRepository = PreferencesRepository.getInstance(context)

    /**
     * Declared after the repositories because subscribing here may call checkOta during
     * construction, and checkOta reads them.
     */
    private val disposable = infoRepository.otaInfo
        .retryWhen {
            it.doOnNext { Log.w(TAG, it.findMessage(context)) }
                .delay(1, TimeUnit.MINUTES)
        }
        .repeatWhen {
            it.delay(4, TimeUnit.HOURS)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::checkOta)

    private fun checkOta(otaInfo: OtaInfo) {

        // An update the user chose to ignore is matched by md5 and skipped silently, with no log
        // or toast.
        if (preferencesRepository.ignoredUpdateMd5 == otaInfo.md5()) {
            return
        }

        val runningSignatureHash = deviceRepository.signatureHash
        // The comparison is strict: with current code 10, an offer of 10 counts as no update.
        val isNewerVersion = CURRENT_VERSION_CODE < otaInfo.versionCode
        val isValidSignature = runningSignatureHash == otaInfo.signature
        val isValidDownloadUrl =
            otaInfo.generateUriForDownload() != null // just for checking if there is some kind of URI

        if (!isNewerVersion)
            Log.w(TAG, "Wrong version: current is $CURRENT_VERSION_CODE but got ${otaInfo.versionCode}")

        if (!isValidSignature)
            Log.w(
                TAG,
                "Wrong signature: current is $runningSignatureHash but got ${otaInfo.signature}"
            )

        if (!isValidDownloadUrl) {
            Log.w(TAG, "Wrong download url: ${otaInfo.file}")
        }

        // The checks run in this order, so only the first failing one produces a toast, and
        // UpdaterActivity starts only when all three pass.
        if (!isNewerVersion) {
            if (showToast) {
                Toast.makeText(context, R.string.no_update_available, Toast.LENGTH_LONG).show()
            }
        } else if (!isValidSignature) {
            if (showToast) {
                Toast.makeText(
                    context,
                    R.string.update_incompatible_wrong_signature,
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (!isValidDownloadUrl) {
            if (showToast) {
                Toast.makeText(context, R.string.cant_update_incorrect_url, Toast.LENGTH_LONG).show()
            }
        } else {
            UpdaterActivity.start(context, otaInfo)
        }
    }

    override fun isDisposed() = disposable.isDisposed

    override fun dispose() = disposable.dispose()

}
