package com.belvofen.webtv.client.jobs

import android.content.Intent
import com.belvofen.webtv.client.repository.updater.UpdaterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 21: Developer tools → Updates channel Beta checks for an update, offers it, downloads it, checks
 * its MD5 and hands the file to the installer (storage and "unknown apps" granted as the user does).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job21UpdateTest {
    @Test
    fun betaOffersAnUpdateThatGoesToTheInstaller() {
        val d = Jobs.home(false)
        d.openDeveloperTools()
        // BACK gives the focus to the row that opened Developer tools, where CENTER opens them again
        d.keys("BACK")
        d.waitFor { d.focusedTexts() == listOf("Developer tools") }
        d.keys("CENTER")
        d.waitText("Server address")
        d.keys("CENTER")
        d.waitText("Beta")
        d.keys("DOWN", "CENTER")
        d.waitFor { d.activity is UpdaterActivity }
        d.waitText("Beta: faster channel switching")
        d.waitFor { "Update now" in d.focusedTexts() }
        d.keys("CENTER")
        d.waitText("needs access to storage")
        d.moveToId("RIGHT", android.R.id.button1)
        // the system's "install unknown apps" switch on top of its storage permission dialog: on, back, Allow
        d.keys("CENTER", "CENTER", "BACK", "CENTER")
        d.waitFor { d.outside.any { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", d.outside.last { it.action == Intent.ACTION_VIEW }.type)
    }
}
