package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 30 (simple UI): Movies from the home menu, the catalog's lists, a genre, with the remote. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job30BrowseMoviesTest {
    @Test
    fun browseMovies() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Movies")
        d.keys("CENTER")
        d.fragment<MoviesFragment>()
        d.waitText("The Long Road")
        // Fast Lane (PG 16) is over the profile's level, La Mer outside alice's services
        assertTrue(d.texts().containsAll(listOf("Laugh Out Loud", "The Long Road", "Search", "Drama")))
        assertFalse(d.texts().any { it == "Fast Lane" || it == "La Mer" })
        // the list takes focus again 500 ms after its first page (MoviesFragment): a user sees it land, then
        // goes from the titles to the lists, down to a genre
        d.keys("WAIT:1000", "LEFT")
        d.moveTo("DOWN", "Drama")
        d.keys("CENTER")
        d.waitFor { "Laugh Out Loud" !in d.texts() }
        assertTrue("The Long Road" in d.texts())
        d.keys("RIGHT")
        assertTrue("The Long Road" in d.focusedTexts())
    }
}
