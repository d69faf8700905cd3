package com.belvofen.webtv.client.jobs

import android.view.KeyEvent
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.jobs.LiveTv.await
import com.belvofen.webtv.client.jobs.LiveTv.texts
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackController
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 25, simple UI: a catalog channel plays its server stream; UP zaps to the next channel (after the switch delay) with the overlay, where it becomes a favourite. */
@RunWith(RobolectricTestRunner::class)
class Job25WatchChannelTest {
    @Test
    fun channelPlaysAndZaps() {
        val main = LiveTv.openTvCatalog()
        Host.idleUntil { texts(main).contains("City News") }
        LiveTv.click(main, "City News")
        val playback = main.await<TvPlaybackFragment>()
        Host.idleUntil { LiveTv.streamUri(playback) != null }
        assertTrue(LiveTv.streamUri(playback)!!.endsWith("/media/ch1/index.m3u8"))
        Host.press(main, KeyEvent.KEYCODE_DPAD_UP)
        val overlay = main.await<TvPlaybackController>()
        Host.idleUntil { LiveTv.texts(overlay).contains("Sport One") }
        LiveTv.click(overlay, "Add to favorites")
        Host.idleUntil { LiveTv.texts(overlay).contains("Remove from favorites") }
        LiveTv.advance(1500)
        Host.idleUntil { LiveTv.streamUri(playback)?.endsWith("/media/ch2/index.m3u8") == true }
    }
}
