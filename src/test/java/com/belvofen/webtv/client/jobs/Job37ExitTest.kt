package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.modern.ui.activity.MainActivity
import com.belvofen.webtv.client.simple.ui.activity.Modal
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 37 (modern UI): as the default home screen, Back on the home screen stays; under another home, Back asks before leaving. */
@RunWith(RobolectricTestRunner::class)
class Job37ExitTest {
    @Test
    fun backStaysAsHomeScreen() {
        val d = Jobs.home(false)
        d.modernPromoFocused()
        d.keys("BACK", "BACK")
        assertTrue(d.activity is MainActivity)
        assertFalse(d.activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class Job37ExitUnderAnotherHomeTest {
    @Test
    fun backAsksBeforeExitingUnderAnotherHomeScreen() {
        Host.otherHome(RuntimeEnvironment.getApplication())
        val d = Jobs.home(false)
        val main = d.main
        // the home takes keys once its screens have resumed: Back when it shows the focused promo, as a user presses it
        d.modernPromoFocused()
        d.keys("BACK")
        d.waitFor { d.activity is Modal }
        d.waitText("Do you want to exit WebTV?")
        d.moveTo("RIGHT", "Yes")
        d.keys("CENTER")
        d.waitFor { main.isFinishing }
    }
}
