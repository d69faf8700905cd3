/*
 * Walks TvShowsRepository through one show's two seasons: seasons and episodes, a single episode,
 * neighbours across season borders, and the last watched episode. Neighbour and last-watched
 * lookups emit Kotlin Results, so a missing episode is a failure value instead of a stream error;
 * the recorded position and duration decide which episode is resumed.
 */
package com.belvofen.webtv.client.repository.vod

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A show's seasons and episodes, the next and previous episode and the last watched one. */
@RunWith(RobolectricTestRunner::class)
class TvShowEpisodesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun seasonsEpisodesNeighboursAndLastWatched() {
        TestServer.signIn(app)
        CustomerRepository.getInstance(app).createProfile("Anna", "", 1000, false).blockingAwait()
        val shows = TvShowsRepository.getInstance(app)

        assertEquals(listOf("s1-1", "s1-2"), shows.getTvShow("s1").blockingFirst().seasons.map { it.id })
        val season = shows.getSeason("s1", "s1-1").blockingFirst()
        assertEquals(listOf("s1-1-1", "s1-1-2"), season.episodes.map { it.id })
        assertEquals("The Meeting", shows.getEpisode("s1", "s1-1", "s1-1-2").blockingFirst().title)

        assertEquals("s1-1-2", shows.getNextEpisode("s1", "s1-1", "s1-1-1").blockingFirst().getOrThrow().id)
        // After a season's last episode comes the first episode of the next season.
        assertEquals("s1-2-1", shows.getNextEpisode("s1", "s1-1", "s1-1-2").blockingFirst().getOrThrow().id)
        // The last season's last episode has no next one, which gives a failed Result.
        assertTrue(shows.getNextEpisode("s1", "s1-2", "s1-2-1").blockingFirst().isFailure)
        assertEquals("s1-1-1", shows.getPreviousEpisode("s1", "s1-1", "s1-1-2").blockingFirst().getOrThrow().id)
        // before a season's first episode comes the previous season's last
        assertEquals("s1-1-2", shows.getPreviousEpisode("s1", "s1-2", "s1-2-1").blockingFirst().getOrThrow().id)

        assertTrue(shows.getLastWatchedEpisode("s1").blockingFirst().isFailure)
        // 60,000 of 1,500,000 ms is 4 %, so this episode stays the last watched one, at 60,000.
        shows.setLastWatchedEpisode("s1", "s1-1", "s1-1-1", 60_000, 1_500_000).blockingAwait()
        assertEquals("s1-1-1", shows.getLastWatchedEpisode("s1").blockingFirst().getOrThrow().id)
        assertEquals(60_000L, shows.getLastWatchedEpisodePosition("s1", "s1-1-1").blockingGet())
        // Past 92 % the next episode becomes the one to resume
        shows.setLastWatchedEpisode("s1", "s1-1", "s1-1-1", 1_450_000, 1_500_000).blockingAwait()
        // 1,450,000 of 1,500,000 ms is about 96.7 %, past 92 %, so s1-1-2 becomes the last watched
        // episode and starts at 0.
        assertEquals("s1-1-2", shows.getLastWatchedEpisode("s1").blockingFirst().getOrThrow().id)
        assertEquals(0L, shows.getLastWatchedEpisodePosition("s1", "s1-1-2").blockingGet())
        assertEquals(listOf("s1"), shows.getRecentTvShows().blockingFirst().map { it.id })
    }
}
