/*
 * Opens the simple UI's channel catalog, types a query into its Search playlist, and checks that
 * the chosen result plays channel ch3's HLS stream.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 24, simple UI: the Search playlist takes typed text; its result is reached with the D-pad and plays. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job24SearchChannelsTest {
    @Test
    fun typedQueryFindsAChannelThatPlays() {
        val d = Jobs.home(true)
        LiveTv.openChannels(d)
        // LEFT and UP reach the Search playlist, and the waits give the search field and then its
        // results time to appear before the next key.
        d.keys("LEFT", "UP", "CENTER", "WAIT:1500", "TYPE:kids", "WAIT:1500")
        d.waitText("Kids Fun")
        d.keys("DOWN", "CENTER")
        val playback = d.fragment<TvPlaybackFragment>()
        d.waitFor { LiveTv.streamUri(playback)?.endsWith("/media/ch3/index.m3u8") == true }
    }
}
