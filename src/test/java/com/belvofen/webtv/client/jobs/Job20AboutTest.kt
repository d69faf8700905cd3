package com.belvofen.webtv.client.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.model.AboutViewModel
import com.belvofen.webtv.client.simple.ui.fragment.settings.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 20: About lists the device; ten taps on Version ask for the developer PIN, and only the right one unlocks the tools. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job20AboutTest {
    private fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    private fun enterPin(about: AboutFragment, pin: String) {
        val model = ViewModelProvider(about).get(AboutViewModel::class.java)
        Host.idleUntil { model.items.value!!.any { it.title == about.getString(R.string.version) } }
        val version = model.items.value!!.first { it.title == about.getString(R.string.version) }
        repeat(10) { version.onClick() }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        edit(dialog.window!!.decorView)!!.setText(pin)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle()
    }

    @Test
    fun versionTapsUnlockDeveloperToolsWithThePin() {
        val main = Jobs.home(true).main
        openSettings(main).requireView().findViewById<View>(R.id.about).performClick()
        val about = Jobs.shown<AboutFragment>(main)
        showsText(main, android.os.Build.BRAND)
        val prefs = PreferencesRepository.getInstance(main)
        enterPin(about, "1234")
        assertEquals(false, prefs.isDevToolsAvailable.blockingFirst())
        enterPin(about, "9102")
        assertEquals(true, prefs.isDevToolsAvailable.blockingFirst())
    }
}
