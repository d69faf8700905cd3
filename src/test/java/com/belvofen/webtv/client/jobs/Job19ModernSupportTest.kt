package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.ui.activity.AppSettingsActivity
import com.belvofen.webtv.client.modern.ui.fragment.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 19 (modern): menu → Support shows the provider and the device with labels, Back closes it;
 * eleven presses on the device card ask for the service PIN, whose settings PIN opens the settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job19ModernSupportTest {
    @Test
    fun supportShowsContactsAndTheServicePinOpensSettings() {
        val d = Jobs.home(false)
        d.modernMenu("Support")
        d.keys("CENTER")
        d.fragment<SupportFragment>()
        d.waitText("support@localhost")
        assertTrue(d.texts().containsAll(listOf("Name", "Alice Smith", "Device ID", "Public IP")))
        d.keys("DOWN")
        assertEquals(R.id.back, d.focused()!!.id)
        d.keys("CENTER")
        d.waitFor { "support@localhost" !in d.texts() }
        d.keys("CENTER", "DOWN", "DOWN")
        assertEquals(R.id.contentLayout, d.focused()!!.id)
        repeat(11) { d.keys("CENTER") }
        d.waitText("Enter PIN")
        d.keys("TYPE:1397", "DOWN", "RIGHT", "CENTER")
        d.waitFor { d.activity is AppSettingsActivity }
    }
}
