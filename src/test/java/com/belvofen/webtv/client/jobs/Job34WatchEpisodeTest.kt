package com.belvofen.webtv.client.jobs

import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsListFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.playback.EpisodePlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 34 (simple UI): play an episode from its season. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job34WatchEpisodeTest {
    @Test
    fun watchEpisode() {
        val activity = home(simple = true)
        settle()
        click(activity.shown<MainFragment>().requireView().findViewById(R.id.menu), "TV shows")
        settle()
        click(activity.shown<TvShowsCatalogFragment>().requireView().findViewById(R.id.genresList), "All")
        settle()
        click(activity.shown<TvShowsListFragment>().requireView().findViewById(R.id.tvShowsList), "Office Days")
        settle()
        click(activity.shown<TvShowDetailsFragment>().requireView().findViewById(R.id.seasons), "Season 1")
        settle()
        click(activity.shown<SeasonDetailsFragment>().requireView().findViewById<RecyclerView>(R.id.episodes), "The Meeting")
        val playback = activity.shown<EpisodePlaybackFragment>()
        settle()
        // the episode's stream from the server is handed to the player
        assertEquals(TestServer.server.url() + "media/s1-1-2/index.m3u8", playback.playerAdapter.getMediaStreamUrl().toString())
    }
}
