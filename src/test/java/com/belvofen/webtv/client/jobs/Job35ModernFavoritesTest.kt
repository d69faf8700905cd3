package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.FavoritesFragment
import com.belvofen.webtv.client.modern.ui.fragment.tv_shows.TvShowDetailsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 35 (modern UI): a show added to favourites from its details opens its details again from Favorites. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job35ModernFavoritesTest {
    @Test
    fun favouriteShowOpensItsDetails() {
        val d = Jobs.home(simple = false)
        d.modernMenu("TV shows")
        d.keys("CENTER")
        d.waitText("Office Days")
        d.moveTo("DOWN", "Crime Files")                      // rows that come after the first layout leave the focus on the search orb
        d.moveTo("RIGHT", "Office Days")
        d.keys("CENTER")
        d.fragment<TvShowDetailsFragment>()
        d.waitText("Add to favorites")
        d.moveTo("RIGHT", "Add to favorites")
        d.keys("CENTER")
        d.waitText("Remove from favorites")
        d.keys("BACK", "BACK")
        d.moveTo("RIGHT", "Favorites")
        d.keys("CENTER")
        d.fragment<FavoritesFragment>()
        d.waitText("Office Days")
        d.keys("RIGHT")
        d.waitFor { "Office Days" in d.focusedTexts() }
        d.keys("CENTER")
        // a show opens the show's details (not a movie's)
        d.fragment<TvShowDetailsFragment>()
        d.waitText("Remove from favorites")
    }
}
