/*
 * Decides which UI to open each time the launcher comes to the front, after first asking Google
 * Play services to bring the device's security provider up to date. onResume, and any new intent
 * with ACTION_MAIN, run checkProviderInstaller, which always ends in selectUI. A repairable Play
 * services error also shows a dialog under request code 2, and its result comes back through
 * onActivityResult. That either repeats the check on RESULT_OK or goes on to selectUI.
 */
package com.belvofen.webtv.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

class LauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.action == Intent.ACTION_MAIN) {
            checkProviderInstaller()
        }
    }

    override fun onResume() {
        super.onResume()
        checkProviderInstaller()
    }

    private fun checkProviderInstaller() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            // After the dialog is shown, control still falls through to selectUI below.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.connectionStatusCode, GOOGLE_API_AVAILABILITY_REQUEST_CODE).show()
        } catch (t: Throwable) {
            // Any other failure, such as Play services being missing, is only logged under the
            // ProviderInstaller class name, and the UI is still selected.
            Log.w(ProviderInstaller::class.java.simpleName, t.toString(), t)
        }
        selectUI()
    }

    /**
     * runCatching turns any exception from the repositories or startActivity into a false result
     * instead of a crash. The result is true only if every step ran without throwing.
     */
    private fun selectUI(): Boolean = runCatching {

        // finish() only marks the activity to close and does not return, so a UI activity is still
        // started below.
        if (!DeviceRepository.getInstance(this).isDefaultHomeScreen) {
            finish()
        }

        // The flag is tri-state: true opens the simple MainActivity, false opens the modern one,
        // and null (no choice stored yet) opens UiSwitcherActivity.
        val useSimpleUi = PreferencesRepository.getInstance(this).useSimpleUi
        if (useSimpleUi == true) {
            startActivity(Intent(this, MainActivity::class.java))
        } else if (useSimpleUi == false) {
            startActivity(Intent(this, com.belvofen.webtv.client.modern.ui.activity.MainActivity::class.java))
        } else {
            startActivity(Intent(this, UiSwitcherActivity::class.java))
        }

    }.isSuccess

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the Play services error dialog are handled here; any other request code
        // is ignored.
        if (requestCode == GOOGLE_API_AVAILABILITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                checkProviderInstaller()
            } else {
                selectUI()
            }
        }
    }

    companion object {
        const val GOOGLE_API_AVAILABILITY_REQUEST_CODE = 2
    }
}
