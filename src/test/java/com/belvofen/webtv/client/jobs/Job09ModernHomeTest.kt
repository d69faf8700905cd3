package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.SupportFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 9 (modern): the home rows show the promo and the menu; LEFT opens the side bar, DOWN goes down its entries (Support opens its screen), UP to its profile header, which opens the profiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job09ModernHomeTest {
    @Test
    fun sideBarLeadsToItsScreensAndTheProfiles() {
        val d = Jobs.home(false)
        d.waitText("New films this week")
        assertTrue(d.texts().containsAll(listOf("TV channels", "Movie library", "Recommended channels")))
        d.keys("LEFT")
        d.moveTo("DOWN", "Support", 10)
        d.keys("CENTER")
        d.fragment<SupportFragment>()
        d.keys("BACK")
        d.moveTo("UP", "Switch profile", 12)
        assertTrue(d.focusedTexts().contains("Me"))
        d.keys("CENTER")
        d.fragment<ManageProfilesFragment>()
    }
}
