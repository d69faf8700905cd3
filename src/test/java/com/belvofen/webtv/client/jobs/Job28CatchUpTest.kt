package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.ProgramPlaybackFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 28, simple UI: in the guide, yesterday's first programme (in City News' catch-up window) plays its catch-up stream with its controls. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job28CatchUpTest {
    @Test
    fun pastProgrammePlaysFromTheGuide() {
        val d = Jobs.home(true)
        LiveTv.openChannels(d)
        d.keys("CENTER", "CENTER", "RIGHT", "RIGHT", "RIGHT", "CENTER")
        d.waitText("Night News")
        d.waitFor { "Live" in d.focusedTexts() } // the guide opens on the programme on air
        d.keys("UP", "UP", "UP", "UP", "LEFT", "CENTER")
        d.waitFor { "Live" !in d.texts() } // yesterday's programmes have replaced today's
        d.keys("DOWN", "CENTER")
        val playback = d.fragment<ProgramPlaybackFragment>()
        d.waitFor { LiveTv.streamUri(playback)?.contains("/media/ch1/index.m3u8?start=") == true }
        assertTrue(d.texts().containsAll(listOf("City News", "Night News")))
    }
}
