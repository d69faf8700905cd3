/*
 * Drives the simple UI by remote: Jobs.officeDays leaves the show's details open, the favourite
 * button is pressed, and the catalog's Favorites list must then put Office Days under the focus.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowDetailsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 35 (simple UI): a show added to favourites from its details shows in the catalog's Favorites list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job35FavoritesTest {
    @Test
    fun favouriteShow() {
        val d = Jobs.officeDays()
        d.fragment<TvShowDetailsFragment>()
        d.waitText("Add to favorites")
        d.moveTo("RIGHT", "Add to favorites")
        d.keys("CENTER")
        // The label turning to Remove marks the add as stored before Back leaves the details.
        d.waitText("Remove from favorites")
        d.keys("BACK", "LEFT")
        d.moveTo("DOWN", "Favorites")
        d.keys("CENTER", "RIGHT")
        d.waitFor { "Office Days" in d.focusedTexts() }
    }
}
