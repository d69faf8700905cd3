package com.belvofen.webtv.client.jobs

import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 30 (simple UI): Movies from the home menu, the catalog's lists, a genre. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job30BrowseMoviesTest {
    @Test
    fun browseMovies() {
        val activity = home(simple = true)
        val main = activity.shown<MainFragment>()
        settle()
        // the menu follows alice's services: no apps service, no Apps
        val menu = main.requireView().findViewById<RecyclerView>(R.id.menu)
        assertEquals(listOf("TV channels", "Movies", "TV shows"), items(menu).flatMap(::texts))
        click(menu, "Movies")
        val catalog = activity.shown<MoviesCatalogFragment>()
        settle()
        val lists = catalog.requireView().findViewById<RecyclerView>(R.id.genresList)
        assertEquals(listOf("Search", "All", "Latest additions", "Kids", "New releases", "Drama", "Comedy", "Action"),
            items(lists).flatMap(::texts))
        click(lists, "All")
        settle()
        val movies = { activity.shown<MoviesFragment>().requireView().findViewById<RecyclerView>(R.id.itemsList) }
        // Fast Lane (PG 16) is over the profile's level, La Mer outside alice's services
        assertEquals(listOf("Laugh Out Loud", "The Long Road"), items(movies()).flatMap(::texts))
        click(lists, "Drama")
        settle()
        assertEquals(listOf("The Long Road"), items(movies()).flatMap(::texts))
    }
}
