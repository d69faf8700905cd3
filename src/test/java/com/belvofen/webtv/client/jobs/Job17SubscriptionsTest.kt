package com.belvofen.webtv.client.jobs

import android.view.View
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.settings.SubscriptionsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 17: Settings → Subscriptions lists alice's active subscription. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job17SubscriptionsTest {
    @Test
    fun job() {
        val main = Jobs.home(true).main
        openSettings(main).requireView().findViewById<View>(R.id.subscriptions).performClick()
        Jobs.shown<SubscriptionsFragment>(main)
        showsText(main, "Basic TV and films")
    }
}
