/*
 * Drives the simple UI by D-pad from its General settings to the UI switcher twice. The first
 * time, BACK must leave the switcher. The second time, choosing Modern must store useSimpleUi as
 * false and end in the modern MainActivity. Each waitFor repeats its check until the condition
 * holds.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 2 from the simple settings: General, Switch interface (BACK leaves it), Modern restarts into the modern UI. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job02SimpleSettingsUiStyleTest {
    @Test
    fun switchesToModernFromGeneralSettings() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.keys("DOWN", "DOWN", "DOWN", "CENTER")
        d.waitText("Switch interface")
        d.keys("RIGHT", "DOWN", "DOWN", "DOWN", "CENTER")
        d.waitFor { d.activity is UiSwitcherActivity }
        d.keys("BACK")
        d.waitFor { d.activity !is UiSwitcherActivity }
        d.keys("RIGHT")
        d.moveTo("DOWN", "Switch interface")
        d.keys("CENTER")
        d.waitFor { d.activity is UiSwitcherActivity }
        d.keys("RIGHT", "RIGHT", "CENTER")
        // The stored preference is checked before the activity, so the test verifies the saved
        // choice and not only the restart.
        d.waitFor { PreferencesRepository.getInstance(d.activity).useSimpleUi == false }
        d.waitFor { d.activity is com.belvofen.webtv.client.modern.ui.activity.MainActivity }
    }
}
