package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 10: UP from the simple home menu reaches the promo's button, which opens the promo's movie; BACK returns to the home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job10PromoTest {
    @Test
    fun thePromoButtonOpensItsMovie() {
        val d = Jobs.home(true)
        d.waitText("Watch now")
        d.simpleMenuFocused()
        d.keys("UP", "CENTER")
        d.fragment<MoviePlaybackFragment>()
        d.keys("BACK")
        d.waitText("TV channels")
    }
}
