package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 26: digits typed on the home screen open that channel number once the switcher's timeout passes, then switch in place; an unknown number says so. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job26NumberKeysTest {
    @Test
    fun digitsSwitchChannels() {
        val d = Jobs.home(true)
        d.keys("2", "WAIT:5000")
        val playback = d.fragment<TvPlaybackFragment>()
        d.waitFor { LiveTv.streamUri(playback)?.endsWith("/media/ch2/index.m3u8") == true }
        d.keys("3", "WAIT:5000")
        d.waitFor { LiveTv.streamUri(playback)?.endsWith("/media/ch3/index.m3u8") == true }
        d.waitFor { "3" !in d.texts() }                     // the entry has faded out
        d.keys("1+2", "WAIT:5000")
        d.waitText("There is no channel with number 12")
    }
}
