package com.belvofen.webtv.client.jobs

import android.widget.TextView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.SeasonDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowDetailsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsCatalogFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 33 (simple UI): TV shows from the home menu, a show's details, a season's episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job33BrowseTvShowsTest {
    @Test
    fun browseShowAndSeason() {
        val activity = home(simple = true)
        settle()
        click(activity.shown<MainFragment>().requireView().findViewById(R.id.menu), "TV shows")
        settle()
        val lists = activity.shown<TvShowsCatalogFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.genresList)
        assertEquals(listOf("Search", "All", "Favorites"), items(lists).flatMap(::texts))
        click(lists, "All")
        settle()
        val shows = activity.shown<TvShowsListFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.tvShowsList)
        // Crime Files (PG 16) is over the profile's level
        assertEquals(listOf("Office Days", "2019"), items(shows).flatMap(::texts))
        click(shows, "Office Days")
        val details = activity.shown<TvShowDetailsFragment>().requireView()
        settle()
        assertTrue(texts(details).containsAll(listOf("Office Days", "A sitcom.", "Comedy", "2 seasons", "Play Pilot")))
        val seasons = details.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.seasons)
        assertEquals(listOf("Season 1", "Season 2"), items(seasons).map { texts(it).first() })
        click(seasons, "Season 2")
        val season = activity.shown<SeasonDetailsFragment>().requireView()
        settle()
        assertEquals("Season 2", season.findViewById<TextView>(R.id.seasonTitle).text.toString())
        assertEquals(listOf("Back to Work"), items(season.findViewById(R.id.episodes)).flatMap(::texts))
    }
}
