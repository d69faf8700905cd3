/*
 * Opens UiSwitcherActivity under Robolectric, checks that both style views are shown, then clicks
 * each: the zenith view stores useSimpleUi as false and starts LauncherActivity with
 * FLAG_ACTIVITY_CLEAR_TASK, the nadir view stores true.
 */
package com.belvofen.webtv.client.simple.ui.activity

import android.content.Intent
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.PreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the UI switcher offers both styles; picking one stores it and restarts the app. */
@RunWith(RobolectricTestRunner::class)
class UiSwitcherActivityTest {

    @Test
    fun choosingAStyleStoresItAndRestartsThroughTheLaunchIntent() {
        val activity = Robolectric.buildActivity(UiSwitcherActivity::class.java).setup().get()
        Host.idle()
        val nadir = activity.findViewById<android.view.View>(R.id.nadirUi)
        val zenith = activity.findViewById<android.view.View>(R.id.zenithUi)
        // isShown needs the view and its parents visible, which setup() gives by running the
        // activity up to resumed and visible.
        assertTrue(nadir.isShown && zenith.isShown)

        zenith.performClick()
        assertEquals(false, PreferencesRepository.getInstance(activity).useSimpleUi)
        // nextStartedActivity takes the Intent off Robolectric's list of started activities, so
        // only the first click's restart is checked.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals("com.belvofen.webtv.client.LauncherActivity", restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        nadir.performClick()
        assertEquals(true, PreferencesRepository.getInstance(activity).useSimpleUi)
    }
}
