package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesCatalogFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 9: alice's simple home shows her services' menu and the promo; the remote reaches the menu and the top row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job09HomeTest {
    @Test
    fun aliceReachesTheMenuAndTheTopRow() {
        val d = Jobs.home(true)
        d.waitText("Apps")
        assertTrue(d.texts().containsAll(listOf("TV channels", "Movies", "TV shows", "Watch now")))
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Movies")
        d.keys("CENTER")
        d.fragment<MoviesCatalogFragment>()
        // the user sees the titles and the list take focus (500 ms after its first page, MoviesFragment) before going back:
        // a list that takes focus while it leaves would keep the window's focus in the removed view
        d.waitFor { "Laugh Out Loud" in d.focusedTexts() }
        d.keys("WAIT:1000", "BACK")
        d.moveToId("RIGHT", R.id.settings)
        d.keys("CENTER")
        d.fragment<SettingsFragment>()
    }
}
