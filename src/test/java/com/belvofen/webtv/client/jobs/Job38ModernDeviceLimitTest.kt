package com.belvofen.webtv.client.jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 38 (modern): past the device limit the player closes under the message; after OK the home takes the remote again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job38ModernDeviceLimitTest {
    @Test
    fun homeTakesTheRemoteAfterTheMessage() {
        val d = Jobs.home(false)
        Job38DeviceLimitTest().apply { otherDevicePlays("living-room"); otherDevicePlays("bedroom") }
        d.modernPromoFocused()
        d.moveTo("DOWN", "Sport One")
        d.keys("CENTER")
        d.waitText("Device limit reached")
        d.waitFor { "Retry" in d.focusedTexts() }           // the dialog's default button (the framework's, on a TV)
        d.moveTo("LEFT", "OK")
        d.keys("CENTER")
        d.waitFor { "Sport One" in d.focusedTexts() }
        d.keys("DOWN")
        assertTrue(d.focusedTexts().contains("The Long Road"))
    }
}
