package com.belvofen.webtv.client.repository.vod

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Movies by category and a title search through MoviesRepository, limited by the profile's PG level. */
@RunWith(RobolectricTestRunner::class)
class MoviesCatalogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun categoryAndSearchKeepOnlyTitlesAllowedForTheProfile() {
        TestServer.signIn(app)
        // The first profile becomes the current one: PG 12 allows ratings up to 1200
        CustomerRepository.getInstance(app).createProfile("Kid", "", 12, false).blockingAwait()
        val movies = MoviesRepository.getInstance(app)

        assertEquals(listOf("m1"), movies.getMoviesByCategory("cat-new").blockingFirst().map { it.id })
        assertEquals(listOf("m2"), movies.getMoviesByCategory(10, 0, "cat-kids").blockingGet().map { it.id })
        // "Fast Lane" (1600) is over the level; "La Mer" is outside alice's services
        assertEquals(listOf("m2", "m1"), movies.findMovies("L", 10, 0).blockingGet().map { it.id })
        assertEquals(listOf("m2"), movies.findMovies("laugh").blockingFirst().map { it.id })
        assertEquals(TestServer.server.url() + "content/img/m1.png",
            movies.getMovie("m1").blockingFirst().posters.first().path)
    }
}
