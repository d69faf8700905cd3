/*
 * From the simple home, opens Settings and then General with the D-pad, switches off Confirm exit,
 * and reads the setting back from PreferencesRepository.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.fragment.settings.GeneralSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 15: from the simple home, Settings, General; the D-pad reaches the rows and Confirm exit switches off. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job15SettingsTest {
    @Test
    fun confirmExitIsSwitchedOffFromGeneral() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.keys("DOWN", "DOWN", "DOWN", "CENTER")
        d.fragment<GeneralSettingsFragment>()
        d.waitText("Primary audio language")
        // RIGHT moves into the rows, and the two UPs reach the Confirm exit switch, which CENTER
        // toggles.
        d.keys("RIGHT", "UP", "UP", "CENTER")
        val prefs = PreferencesRepository.getInstance(d.activity)
        // The preference may be written after the key is handled, so it is polled before the
        // assertion pins it to false.
        d.waitFor { !prefs.confirmForExit.blockingFirst() }
        assertEquals(false, prefs.confirmForExit.blockingFirst())
    }
}
