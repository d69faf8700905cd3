package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.TvProgramPlaybackFragment
import com.belvofen.webtv.client.simple.ui.fragment.tv.ProgramGuideDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 28, modern UI: the player's guide plays yesterday's first programme of City News from its catch-up stream, under its header. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job28ModernCatchupTest {
    @Test
    fun pastProgrammePlaysFromTheGuide() {
        val d = Jobs.home(false)
        d.modernPromoFocused()
        d.keys("DOWN")
        d.moveTo("DOWN", "Sport One")
        d.moveTo("RIGHT", "City News")
        d.keys("CENTER", "WAIT:1500", "RIGHT", "RIGHT", "CENTER")
        d.fragment<ProgramGuideDialogFragment>()
        d.waitText("Morning News")
        d.waitFor { "Live" in d.focusedTexts() } // the guide opens on the programme on air
        d.keys("UP", "UP", "UP", "UP", "LEFT", "CENTER")
        d.waitFor { "Live" !in d.texts() } // yesterday's programmes have replaced today's
        d.keys("DOWN", "CENTER")
        val playback = d.fragment<TvProgramPlaybackFragment>()
        d.waitFor { LiveTv.streamUri(playback)?.contains("/media/ch1/index.m3u8?start=") == true }
        d.waitText("Night News")
        assertTrue(d.texts().contains("City News"))
    }
}
