package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.simple.ui.fragment.apps.AppSearchFragment
import com.belvofen.webtv.client.simple.ui.fragment.apps.InstalledAppsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 36 (simple UI): Apps (alice has the apps service) lists the TV's apps; one opens; search finds another. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job36AppsTest {
    @Test
    fun openAndFindApps() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Apps")
        d.keys("CENTER")
        d.fragment<InstalledAppsFragment>()
        d.waitText("Weather")
        // the grid takes focus half a second after the apps arrive (InstalledAppsFragment)
        d.keys("WAIT:1000")
        d.moveTo("RIGHT", "Weather")
        d.keys("CENTER")
        assertEquals("com.example.weather", d.outside.last().component?.packageName ?: d.outside.last().`package`)
        d.keys("BACK")
        // left across the grid to the lists, up to Search
        repeat(3) { if ("All" !in d.focusedTexts() && "Search" !in d.focusedTexts()) d.keys("LEFT") }
        d.moveTo("UP", "Search")
        d.keys("CENTER", "RIGHT", "TYPE:rad", "WAIT:1500")
        d.fragment<AppSearchFragment>()
        d.waitText("Radio")
        assertFalse("Weather" in d.texts())
        d.keys("DOWN")
        assertEquals(listOf("Radio"), d.focusedTexts())
    }
}

/** Job 36: an app swapped for another while the app did not run (no broadcast) is listed after the next start's check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job36AppsRefreshTest {
    @Test
    fun swappedAppIsListed() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).deletePackage("com.example.radio")
        Host.installApp(app, "com.example.chess", "Chess")
        DeviceRepository.getInstance(app).initAppsDb().blockingAwait()   // as MainApplication does at start
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Apps")
        d.keys("CENTER")
        d.fragment<InstalledAppsFragment>()
        d.waitText("Weather")
        assertTrue("Chess" in d.texts())
        assertFalse("Radio" in d.texts())
    }
}
