package com.belvofen.webtv.client.jobs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 36 (modern UI): the home screen's Apps row lists the TV's apps; one opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job36ModernAppsTest {
    @Test
    fun appsRowOpensAnApp() {
        val d = Jobs.home(simple = false)
        d.modernPromoFocused()
        d.moveTo("DOWN", "Aptoide TV")
        d.moveTo("RIGHT", "Weather")
        d.keys("CENTER")
        assertEquals("com.example.weather", d.outside.last().`package`)
    }
}
