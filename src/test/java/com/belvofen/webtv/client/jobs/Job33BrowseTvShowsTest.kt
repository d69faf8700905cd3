package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsListFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 33 (simple UI): TV shows from the home menu, a show's details, a season's episodes; an empty Favorites list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job33BrowseTvShowsTest {
    @Test
    fun browseShowAndSeason() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "TV shows")
        d.keys("CENTER")
        d.fragment<TvShowsListFragment>()
        d.waitText("Office Days")
        // Crime Files (PG 16) is over the profile's level
        assertFalse("Crime Files" in d.texts())
        // no favourite show yet: the list says so
        d.keys("LEFT")
        d.moveTo("DOWN", "Favorites")
        d.keys("CENTER")
        d.waitText("No TV shows")
        d.moveTo("UP", "All")
        d.keys("CENTER", "RIGHT")
        d.moveTo("DOWN", "Office Days")
        d.keys("CENTER")
        d.fragment<TvShowDetailsFragment>()
        d.waitText("2 seasons")
        assertTrue(d.texts().containsAll(listOf("Office Days", "A sitcom.", "Comedy", "Play Pilot")))
        d.keys("DOWN")
        d.moveTo("RIGHT", "Season 2")
        assertTrue("2020" in d.focusedTexts())
        d.keys("CENTER")
        d.fragment<SeasonDetailsFragment>()
        d.waitText("Back to Work")
    }
}
