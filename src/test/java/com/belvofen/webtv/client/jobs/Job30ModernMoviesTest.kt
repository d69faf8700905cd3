package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.modern.ui.fragment.MovieDetailsFragment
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
        val d = Jobs.modernMovies()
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

/** Job 30 (modern UI): a movie's details that cannot load (the server is gone) say why, with Retry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job30ModernMovieErrorTest {
    @Test
    fun detailsShowTheError() {
        val d = Jobs.modernMovies()
        TestServer.server.stop()
        d.keys("CENTER")
        d.fragment<MovieDetailsFragment>()
        d.waitText("Retry", 30_000)                         // after ten retries a second apart (NetworkInterceptor)
        assertTrue("Something went wrong. Please try again." in d.texts())
    }
}
