package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.settings.SubscriptionDetailsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 17: Settings, Subscriptions lists alice's subscription; CENTER on it opens its details, whose cancel question opens on No. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job17SubscriptionsTest {
    @Test
    fun aliceOpensHerSubscription() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.keys("DOWN", "CENTER")
        d.waitText("Basic TV and films")
        d.keys("RIGHT", "CENTER")
        d.fragment<SubscriptionDetailsFragment>()
        // the cancel question opens on a button (its button bar took the focus), so CENTER answers No at once
        d.moveTo("RIGHT", "Cancel subscription")
        d.keys("CENTER")
        d.waitFor { d.focusedTexts() == listOf("No") }
        d.keys("CENTER")
        d.waitFor { d.focusedTexts() == listOf("Cancel subscription") }
    }
}
