package com.belvofen.webtv.client.jobs

import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.MoviePlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 32 (simple UI): play a movie from the catalog, offered to resume where a previous watch stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job32WatchMovieTest {
    @Test
    fun watchMovieAndResume() {
        val activity = home(simple = true)
        // an earlier watch stopped at 10 minutes of 100
        MoviesRepository.getInstance(activity).setMoviePlaybackPosition("m1", 600_000, 6_000_000).blockingAwait()
        settle()
        click(activity.shown<MainFragment>().requireView().findViewById(R.id.menu), "Movies")
        settle()
        click(activity.shown<MoviesCatalogFragment>().requireView().findViewById(R.id.genresList), "All")
        settle()
        click(activity.shown<MoviesFragment>().requireView().findViewById<RecyclerView>(R.id.itemsList), "The Long Road")
        val playback = activity.shown<MoviePlaybackFragment>()
        settle()
        // the stream of m1 from the server is handed to the player
        assertEquals(TestServer.server.url() + "media/m1/index.m3u8", playback.playerAdapter.getMediaStreamUrl().toString())
        assertTrue("Resume playback" in answerModal(activity, R.id.button1))
        settle(1500)
        assertEquals(600_000L, playback.playerAdapter.getCurrentPosition())
    }
}
