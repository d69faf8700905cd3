package com.belvofen.webtv.client.jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 23, simple UI: the TV menu opens the playlists and their channels (premium ch4 is not in alice's services); the held OK menu makes a favourite, listed under Favorites. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job23BrowseChannelsTest {
    @Test
    fun playlistsListTheirChannelsAndAFavouriteIsListed() {
        val d = Jobs.home(true)
        LiveTv.openChannels(d)
        d.waitFor { d.texts().containsAll(listOf("All", "News", "Sport", "City News", "Sport One", "Kids Fun")) }
        assertFalse(d.texts().contains("Premium Cinema"))
        d.keys("LONG", "DOWN", "CENTER")
        d.waitText("Favorites")
        d.keys("LEFT", "DOWN", "CENTER", "WAIT:500")
        d.waitFor { !d.texts().contains("Kids Fun") }
        assertTrue(d.texts().contains("City News"))
        assertFalse(d.texts().contains("Sport One"))
    }
}
