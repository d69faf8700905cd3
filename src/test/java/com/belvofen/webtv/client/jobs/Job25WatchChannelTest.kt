package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 25, simple UI: a catalog channel plays its stream; OK shows the overlay, whose favourite button toggles; UP zaps; RIGHT opens the in-player channel list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job25WatchChannelTest {
    @Test
    fun channelPlaysZapsAndListsChannels() {
        val d = Jobs.home(true)
        LiveTv.openChannels(d)
        d.keys("CENTER")
        val playback = d.fragment<TvPlaybackFragment>()
        d.waitFor { LiveTv.streamUri(playback)?.endsWith("/media/ch1/index.m3u8") == true }
        d.keys("CENTER", "CENTER")
        d.waitText("Remove from favorites")
        d.keys("UP")
        d.waitFor { LiveTv.streamUri(playback)?.endsWith("/media/ch2/index.m3u8") == true }
        d.keys("WAIT:3000", "RIGHT")
        d.waitText("Kids Fun")
    }
}
