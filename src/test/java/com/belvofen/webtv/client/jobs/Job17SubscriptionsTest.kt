package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.settings.SubscriptionDetailsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 17: Settings, Subscriptions lists alice's subscription; CENTER on it opens its details. */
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
    }
}
