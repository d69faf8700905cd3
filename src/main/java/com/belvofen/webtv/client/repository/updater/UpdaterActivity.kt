/*
 * Shows an over-the-air update's changelog, gets storage access and, on Android O and later,
 * permission to install packages, then downloads the APK to external storage with an MD5 check and
 * hands it to the system installer. Pressing "update now" runs the permission checks, which lead
 * to downloadFile, either at once or after a permission dialog or settings screen. The download
 * task's callbacks drive the screen: progress fills the loading bar, an error shows the error view
 * with a retry, and completion calls installApk. For forced updates the remind-later button is
 * hidden and back presses are ignored until repeated install failures set canClose.
 */
package com.belvofen.webtv.client.repository.updater

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.common.OtaInfo
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.util.FileDownloadTask
import com.belvofen.webtv.client.repository.util.Permissions
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView

import io.reactivex.disposables.Disposable

import java.io.File

class UpdaterActivity : AppCompatActivity() {
    companion object {
        /**
         * Shared across every instance in the process. Only the error screen's remind-later sets
         * it to false, and after that start does nothing until the process restarts.
         */
        private var canStart = true
        private const val MAX_ATTEMPTS = 5

        fun start(context: Context, otaInfo: OtaInfo) {
            if (!canStart) return
            val intent = Intent(context, UpdaterActivity::class.java)
            // A context that is not an Activity has no task to join, so the activity must be
            // started with NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("ota", otaInfo)
            context.startActivity(intent)
        }
    }

    private var disposable: Disposable? = null
    private var attempt = 0
    private var canClose = false

    /**
     * Read from the intent on each access, so the cast fails if the activity is launched without
     * the "ota" extra.
     */
    val ota: OtaInfo
        get() = intent.getSerializableExtra("ota") as OtaInfo
    private var task: FileDownloadTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_updater)
        findViewById<Button>(R.id.remindLater).setOnClickListener {
            finish()
        }
        findViewById<MultiStateView>(R.id.stateView)
                .getView(MultiStateView.ViewState.ERROR)
                ?.findViewById<View>(R.id.actionRemindLater)
                ?.setOnClickListener {
                    canStart = false
                    finish()
                }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        findViewById<Button>(R.id.remindLater).visibility =
                if (ota.isForced) View.INVISIBLE else View.VISIBLE
        findViewById<Button>(R.id.updateNow).postDelayed({
            findViewById<Button>(R.id.updateNow).requestFocus()
        }, 500)
        findViewById<TextView>(R.id.changeLog).text = ota.changelog
        canClose = !ota.isForced
        findViewById<Button>(R.id.updateNow).setOnClickListener {
            // The branches are tried in order. Permissions already in place lead straight to the
            // download. If either storage permission is marked never-ask, the user is sent to
            // settings. Otherwise they are asked to grant it. Because hasPermissions also covers
            // install permission, granted storage access without install permission still ends in
            // one of the dialogs.
            when {
                hasPermissions() -> downloadFile()
                neverAskPermissions() -> {
                    AlertDialog.Builder(this@UpdaterActivity)
                            .setMessage(R.string.to_provide_updates_application_needs_access_external_storage)
                            .setPositiveButton(R.string.open_settings) { _, _ -> openSettings() }
                            .setCancelable(!ota.isForced)
                            .apply {
                                if (!ota.isForced) {
                                    setNegativeButton(android.R.string.cancel, null)
                                }
                            }
                            .show()
                }
                !hasPermissions() -> {
                    AlertDialog.Builder(this@UpdaterActivity)
                            .setMessage(R.string.to_provide_updates_application_needs_access_external_storage)
                            .setPositiveButton(R.string.grant) { _, _ -> askPermissions() }
                            .setCancelable(!ota.isForced)
                            .apply {
                                if (!ota.isForced) {
                                    setNegativeButton(android.R.string.cancel, null)
                                }
                            }
                            .show()
                }
            }
        }
    }


    // After too many failed install attempts, let the user close and skip this update
    private fun onFail() {
        // The post-increment compares the old value. Failures with attempt at 0 through 4 return
        // early, and the sixth failure, with attempt at 5, reaches the lines below.
        if (attempt++ < MAX_ATTEMPTS) return
        canClose = true
        // Records this update's md5 as the ignored one in shared preferences.
        PreferencesRepository.getInstance(this).ignoredUpdateMd5 = ota.md5()
    }

    override fun onBackPressed() {
        // While canClose is false the back press is swallowed entirely.
        if (canClose) {
            try {
                super.onBackPressed()
            } catch (e: Throwable) {
                finish()
            }
        }
    }

    fun downloadFile() {
        // When no download URI can be built, the method returns without changing the view state.
        val uri = ota.generateUriForDownload() ?: return
        findViewById<MultiStateView>(R.id.stateView).viewState = MultiStateView.ViewState.LOADING

        // Uses a fixed "Updates" folder at the root of external storage. The result of mkdirs is
        // not checked, so a failure to create it shows up later as a download error.
        val updatesDir = File(Environment.getExternalStorageDirectory(), "Updates")
        if (!updatesDir.exists()) {
            updatesDir.mkdirs()
        }
        // Cancels any earlier download before starting a new one, so a retry does not run two
        // tasks writing the same file.
        task?.cancel(true)
        // Each attempt saves to the same file name, and the file's MD5 is checked against
        // ota.hash.
        val downloadTask = FileDownloadTask(uri.toString())
                .saveAs(updatesDir, "$packageName.update.apk")
                .checkMd5(ota.hash)
        task = downloadTask
                .onProgress { updateProgress(it) }
                .onError { showError(it) }
                .onComplete { installApk(it) }
        task?.execute()
    }

    private fun updateProgress(progress: FileDownloadTask.DownloadInfo) {
        findViewById<MultiStateView>(R.id.stateView).getView(MultiStateView.ViewState.LOADING)?.let {
            // The bar becomes determinate on the first progress report. Its max and progress are
            // raw byte counts.
            it.findViewById<ProgressBar>(R.id.progress).isIndeterminate = false
            it.findViewById<ProgressBar>(R.id.progress).max = progress.totalBytes.toInt()
            it.findViewById<ProgressBar>(R.id.progress).progress = progress.downloadedBytes.toInt()
        }
    }

    private fun showError(error: Throwable) {
        findViewById<MultiStateView>(R.id.stateView).viewState = MultiStateView.ViewState.ERROR
        findViewById<MultiStateView>(R.id.stateView).getView(MultiStateView.ViewState.ERROR)?.let {
            // A hash mismatch gets its own message. Any other error is turned into text by
            // findMessage.
            it.findViewById<TextView>(R.id.message).text = if (error is FileDownloadTask.FileCorruptedException) {
                getText(R.string.file_corrupted)
            } else {
                error.findMessage(this)
            }
            // Retry calls downloadFile again, which cancels the previous task first.
            it.findViewById<Button>(R.id.retry).setOnClickListener {
                downloadFile()
            }
        }
    }

    private fun installApk(file: File) {
        try {
            findViewById<MultiStateView>(R.id.stateView).viewState = MultiStateView.ViewState.CONTENT
            val intent = Intent(Intent.ACTION_VIEW)
            // API 24 and above needs a content URI from the FileProvider, with the authority taken
            // from resources. API 23 and below can still pass a plain file URI.
            val uri = if (Build.VERSION.SDK_INT > 23) FileProvider.getUriForFile(
                    this,
                    getString(R.string.fileprovider_authority),
                    file)
            else
                Uri.fromFile(file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the installer read the content URI this activity owns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: Throwable) {
            // If showing the toast or counting the failure itself throws, the activity is closed
            // and the error is rethrown.
            try {
                Toast.makeText(this, R.string.unable_to_install_update, Toast.LENGTH_LONG).show()
                onFail()
            } catch (e: Throwable) {
                finish()
                throw e
            }
        }
        // Runs both after a successful installer launch and after a handled failure, so the
        // activity closes in either case.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the download and the permission subscription tied to this activity.
        task?.cancel(true)
        task = null
        disposable?.dispose()
        disposable = null
    }

    private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun hasPermissions(): Boolean {
        // Both storage permissions must be granted and, on O and later, package installs must be
        // allowed.
        return PERMISSIONS.all { Permissions.check(this, it) == Permissions.PermissionResult.GRANTED } && canRequestPackageInstalls()
    }

    private fun canRequestPackageInstalls() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        packageManager.canRequestPackageInstalls()
    } else {
        true
    }

    /**
     * True if either storage permission is reported as never-ask.
     */
    fun neverAskPermissions() = PERMISSIONS.any { Permissions.check(this, it) == Permissions.PermissionResult.NEVER_ASK }

    fun askPermissions() {
        disposable?.dispose()
        // Any earlier request is disposed first. The emitted value is ignored and the full
        // permission state is checked again before downloading.
        disposable = Permissions.request(this, *PERMISSIONS)
                .subscribe { _ ->
                    if (hasPermissions()) {
                        downloadFile()
                    }
                }
        // The unknown-sources settings screen opens right after the runtime request is made,
        // without waiting for its result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
            askForInstallPermission()
        }
    }

    private fun askForInstallPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.data = Uri.parse("package:$packageName")
        try {
            // The outcome returns through onActivityResult with REQUEST_INSTALL_PACKAGES_CODE.
            startActivityForResult(intent, REQUEST_INSTALL_PACKAGES_CODE)
        } catch (e: Throwable) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.go_to_settings_applications_permissions)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    fun openSettings() = try {
        Intent().run {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            // The outcome returns through onActivityResult with SETTINGS_REQUEST_CODE. If no
            // activity handles the intent, a dialog tells the user to go to settings by hand.
            startActivityForResult(this, SETTINGS_REQUEST_CODE)
        }
    } catch (e: Throwable) {
        AlertDialog.Builder(this)
                .setMessage(R.string.go_to_settings_applications_permissions)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted. The permissions are re-read, and the download starts only
        // if they are now all in place.
        if ((requestCode == SETTINGS_REQUEST_CODE || requestCode == REQUEST_INSTALL_PACKAGES_CODE) && hasPermissions()) {
            downloadFile()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system's grant results on to the Permissions helper used by askPermissions.
        Permissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}

/**
 * File-level request codes that onActivityResult uses to tell the settings screen's result from
 * the install-permission screen's.
 */
private const val SETTINGS_REQUEST_CODE = 1
private const val REQUEST_INSTALL_PACKAGES_CODE = 2
