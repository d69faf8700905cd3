package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.modern.ui.fragment.MovieDetailsFragment
import com.belvofen.webtv.client.modern.ui.fragment.MoviesCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import com.belvofen.webtv.client.simple.util.ui.view.VideoSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 30 and 32 (modern UI): the movie library's cards take focus, a card opens its details, the details play its trailer, whose controller's seek bar takes focus. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job30ModernMoviesTest {
    @Test
    fun browseMovieDetailsAndTrailer() {
        val d = Jobs.home(simple = false, pgLevel = 12)
        d.modernMenu("Movie library")
        d.keys("CENTER")
        d.fragment<MoviesCatalogFragment>()
        d.waitText("Laugh Out Loud")
        d.moveTo("DOWN", "Laugh Out Loud")                   // rows that come after the first layout leave the focus on the search orb
        // runtimes are seconds: 5400 s
        assertTrue("1h 30m" in d.focusedTexts())
        assertFalse("Fast Lane" in d.texts())
        d.moveTo("RIGHT", "The Long Road")
        d.keys("CENTER")
        d.fragment<MovieDetailsFragment>()
        d.waitText("Trailer")
        assertTrue("100 min" in d.texts())
        assertTrue("Two brothers drive across the country to bring their father home." in d.texts())   // the synopsis
        d.moveTo("RIGHT", "Trailer")
        d.keys("CENTER")
        val playback = d.fragment<MoviePlaybackFragment>()
        d.waitFor { playback.playerAdapter.getMediaStreamUrl() != null }
        assertEquals(TestServer.server.url() + "media/m1/trailer.m3u8", playback.playerAdapter.getMediaStreamUrl().toString())
        d.keys("CENTER")
        d.waitFor { d.focused() is VideoSeekBar }
    }
}
