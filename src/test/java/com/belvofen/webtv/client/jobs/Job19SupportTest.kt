package com.belvofen.webtv.client.jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 19: Settings, Support shows the provider's contacts and the device, each value under its label. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job19SupportTest {
    @Test
    fun supportShowsLabelledInfo() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.keys("DOWN", "DOWN", "CENTER")
        d.waitText("Support email")
        assertTrue(d.texts().containsAll(listOf("support@localhost", "Device ID", "Wi-Fi MAC")))
    }
}
