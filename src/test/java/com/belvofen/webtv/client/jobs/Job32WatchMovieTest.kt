package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 32 (simple UI): a movie from the catalog resumes where an earlier watch stopped; its settings take a new aspect ratio. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job32WatchMovieTest {
    @Test
    fun watchMovieResumeAndSettings() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        // an earlier watch stopped at 10 minutes of 100
        val movies = MoviesRepository.getInstance(d.activity)
        movies.setMoviePlaybackPosition("m1", 600_000, 6_000_000).blockingAwait()
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Movies")
        d.keys("CENTER")
        d.fragment<MoviesFragment>()
        // the titles take focus once they load, and again 500 ms after their first page (MoviesFragment)
        d.waitFor { "Laugh Out Loud" in d.focusedTexts() }
        d.keys("WAIT:1500")
        d.moveTo("DOWN", "The Long Road")
        d.keys("CENTER")
        d.waitText("Resume playback")
        d.moveTo("LEFT", "Yes")
        d.keys("CENTER")
        val playback = d.fragment<MoviePlaybackFragment>()
        assertEquals(TestServer.server.url() + "media/m1/index.m3u8", playback.playerAdapter.getMediaStreamUrl().toString())
        d.waitFor { playback.playerAdapter.getCurrentPosition() >= 600_000 }
        // the controller over the video, down to its buttons, the settings dialog
        d.keys("CENTER")
        d.waitText("A drama.")
        d.keys("DOWN")
        d.moveToId("RIGHT", R.id.settings)
        d.keys("CENTER")
        d.waitText("Aspect ratio")
        d.moveTo("DOWN", "4:3")
        d.keys("CENTER")
        d.waitFor { movies.getMovieAspectRatio("m1").blockingFirst() == AspectRatio.FOUR_TO_THREE }
    }
}
