/*
 * Signs bob into the simple UI, waits for the no-subscription warning, and counts Modal activities
 * to show it was opened once, before CENTER on its button opens ProductActivationFragment.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.ProductActivationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 11: bob has no active subscription; the simple UI warns once, and its button opens product activation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job11SubscriptionWarningTest {
    @Test
    fun bobIsWarnedOnce() {
        val d = Jobs.home(true, "bob")
        d.waitText("No active subscriptions")
        // Three idle seconds give any second warning time to open, so the count below would catch
        // a duplicate.
        d.settle(3000)
        assertEquals(1, d.activities.count { it is Modal })
        d.keys("CENTER")
        d.fragment<ProductActivationFragment>()
    }
}
