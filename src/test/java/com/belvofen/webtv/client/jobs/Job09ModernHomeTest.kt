package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 9 (modern): the home rows show the promo and the menu; LEFT opens the side bar, UP its profile header, which opens the profiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job09ModernHomeTest {
    @Test
    fun sideBarLeadsToTheProfiles() {
        val d = Jobs.home(false)
        d.waitText("New films this week")
        assertTrue(d.texts().containsAll(listOf("TV channels", "Movie library", "Recommended channels")))
        d.keys("LEFT", "UP")
        assertEquals(R.id.profileHeader, d.focused()!!.id)
        assertTrue(d.texts().containsAll(listOf("Me", "Switch profile")))
        d.keys("CENTER")
        d.fragment<ManageProfilesFragment>()
    }
}
