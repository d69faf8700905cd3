/*
 * Checks a movie's stream source from MoviesRepository and the resume positions it stores for the
 * current profile in PreferencesRepository. Two profiles are created, the preferred audio language
 * must come first in the source, and positions are read back after saving, near the end and after
 * switching profiles.
 */
package com.belvofen.webtv.client.repository.vod

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A movie's stream source and its resume position, which belongs to the current profile only. */
@RunWith(RobolectricTestRunner::class)
class MoviePlaybackTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun sourceAndResumePositionPerProfile() {
        TestServer.signIn(app)
        val customer = CustomerRepository.getInstance(app)
        customer.createProfile("Anna", "", 1000, false).blockingAwait()
        customer.createProfile("Ben", "", 1000, false).blockingAwait()
        val (anna, ben) = customer.profiles.blockingFirst().map { it.id }
        val movies = MoviesRepository.getInstance(app)

        movies.setPreferredAudioLanguage("m1", "fr")
        val source = movies.getMovieSource("m1").blockingFirst()
        assertTrue(source.urls.first().endsWith("/media/m1/index.m3u8"))
        assertEquals("fr", source.audioLanguages.first())

        // -1 means no position is stored yet for this movie and profile.
        assertEquals(-1L, movies.getMoviePlaybackPosition("m1").blockingFirst())
        movies.setMoviePlaybackPosition("m1", 60_000, 6_000_000).blockingAwait()
        assertEquals(60_000L, movies.getMoviePlaybackPosition("m1").blockingFirst())
        // Within the last two minutes counts as finished: stored as 0
        movies.setMoviePlaybackPosition("m2", 5_300_000, 5_400_000).blockingAwait()
        // 5,300,000 of 5,400,000 ms leaves 100,000 ms, under two minutes (120,000 ms), so 0 is
        // stored.
        assertEquals(0L, movies.getMoviePlaybackPosition("m2").blockingFirst())

        PreferencesRepository.getInstance(app).setCurrentProfileId(ben)
        // The second profile has no position for m1, and switching back gives 60,000 again.
        assertEquals(-1L, movies.getMoviePlaybackPosition("m1").blockingFirst())
        PreferencesRepository.getInstance(app).setCurrentProfileId(anna)
        assertEquals(60_000L, movies.getMoviePlaybackPosition("m1").blockingFirst())
    }
}
