package com.belvofen.webtv.client.jobs

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 31 (simple UI): the catalog's Search list, typing a title. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job31SearchMoviesTest {
    @Test
    fun searchMovies() {
        val activity = home(simple = true)
        settle()
        click(activity.shown<MainFragment>().requireView().findViewById(R.id.menu), "Movies")
        settle()
        click(activity.shown<MoviesCatalogFragment>().requireView().findViewById(R.id.genresList), "Search")
        val search = activity.shown<MoviesSearchFragment>().requireView()
        search.findViewById<EditText>(R.id.searchInput).setText("l")
        settle(2500)
        val found = { items(search.findViewById<RecyclerView>(R.id.moviesList)).flatMap(::texts) }
        // Fast Lane matches too but is over the profile's PG level; La Mer is outside alice's services
        assertEquals(listOf("Laugh Out Loud", "The Long Road"), found())
        search.findViewById<EditText>(R.id.searchInput).setText("laugh")
        settle(2500)
        assertEquals(listOf("Laugh Out Loud"), found())
    }
}
