package com.belvofen.webtv.client.jobs

import android.view.View
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.settings.AboutFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job20AboutTest {
    @Test
    fun job() {
        val main = Jobs.home(true)
        openSettings(main).requireView().findViewById<View>(R.id.about).performClick()
        Jobs.shown<AboutFragment>(main)
        Jobs.settle(3000)
        println("TEXTS " + Host.visibleTexts(main))
        showsText(main, "Version")
    }
}
