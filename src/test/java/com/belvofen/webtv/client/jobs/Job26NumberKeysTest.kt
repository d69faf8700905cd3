package com.belvofen.webtv.client.jobs

import android.view.KeyEvent
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.jobs.LiveTv.await
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 26: digits typed on the home screen open that channel number once the switcher's timeout passes, then switch in place. */
@RunWith(RobolectricTestRunner::class)
class Job26NumberKeysTest {
    @Test
    fun digitsSwitchChannels() {
        val main = LiveTv.home(simpleUi = true)
        Host.press(main, KeyEvent.KEYCODE_2)
        LiveTv.advance(5000)
        val playback = main.await<TvPlaybackFragment>()
        Host.idleUntil { LiveTv.streamUri(playback)?.endsWith("/media/ch2/index.m3u8") == true }
        Host.press(main, KeyEvent.KEYCODE_3)
        LiveTv.advance(5000)
        Host.idleUntil { LiveTv.streamUri(playback)?.endsWith("/media/ch3/index.m3u8") == true }
    }
}
