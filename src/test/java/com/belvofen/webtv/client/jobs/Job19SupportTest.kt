package com.belvofen.webtv.client.jobs

import android.view.View
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 19: Settings → Support shows the provider's contacts and the customer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job19SupportTest {
    @Test
    fun job() {
        val main = Jobs.home(true).main
        openSettings(main).requireView().findViewById<View>(R.id.support).performClick()
        Jobs.shown<SupportFragment>(main)
        showsText(main, "support@localhost")
        showsText(main, "Alice Smith")
    }
}
