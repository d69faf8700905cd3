package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.EpisodeSelectorFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 34 (simple UI): an episode from its season, then the next one, and from the controller the episode picker, which switches season and plays the episode picked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job34WatchEpisodeTest {
    @Test
    fun watchEpisodeNextAndPicker() {
        val d = Jobs.officeDays()
        d.waitText("Play Pilot")
        d.keys("DOWN")
        d.moveTo("LEFT", "Season 1")
        d.keys("CENTER")
        d.fragment<SeasonDetailsFragment>()
        d.waitText("The Meeting")
        d.moveTo("DOWN", "The Meeting")
        d.keys("CENTER")
        val playback = d.fragment<EpisodePlaybackFragment>()
        val url = { playback.playerAdapter.getMediaStreamUrl().toString() }
        assertEquals(TestServer.server.url() + "media/s1-1-2/index.m3u8", url())
        // the controller: next episode
        d.keys("CENTER", "DOWN")
        d.moveToId("RIGHT", R.id.next)
        d.keys("CENTER")
        d.waitFor { url() == TestServer.server.url() + "media/s1-2-1/index.m3u8" }
        // and the episode picker: from Season 2's episode LEFT to the seasons, Season 1 (its list takes focus), its second episode
        d.keys("CENTER", "DOWN")
        d.moveToId("LEFT", R.id.catalog)
        d.keys("CENTER")
        d.fragment<EpisodeSelectorFragment>()
        d.waitFor { "1. Back to Work" in d.focusedTexts() }
        d.keys("LEFT")
        d.moveTo("UP", "Season 1")
        d.keys("CENTER")
        d.waitFor { "1. Pilot" in d.focusedTexts() }
        d.keys("DOWN", "CENTER")
        d.waitFor { url() == TestServer.server.url() + "media/s1-1-2/index.m3u8" }
    }
}
