package com.belvofen.webtv.client.jobs

import android.Manifest
import android.content.Intent
import com.belvofen.webtv.client.repository.updater.UpdaterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val d = Jobs.home(false)
        d.openDeveloperTools()
        d.keys("CENTER")
        d.waitText("Beta")
        d.keys("DOWN", "CENTER")
        d.waitFor { d.activity is UpdaterActivity }
        d.waitText("Beta: faster channel switching")
        d.keys("CENTER")
        d.waitFor { d.outside.any { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", d.outside.last { it.action == Intent.ACTION_VIEW }.type)
    }
}
