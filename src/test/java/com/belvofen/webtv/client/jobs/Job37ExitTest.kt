package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 37 (modern UI): as the default home screen, Back on the home screen stays in the app. */
@RunWith(RobolectricTestRunner::class)
class Job37ExitTest {
    @Test
    fun backStaysAsHomeScreen() {
        val d = Jobs.home(false)
        d.keys("BACK", "BACK")
        assertTrue(d.activity is MainActivity)
        assertFalse(d.activity.isFinishing)
    }
}
