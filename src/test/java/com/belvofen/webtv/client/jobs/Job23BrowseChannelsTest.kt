package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.jobs.LiveTv.await
import com.belvofen.webtv.client.jobs.LiveTv.texts
import com.belvofen.webtv.client.simple.ui.fragment.tv.catalog.ChannelsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 23, simple UI: the TV menu opens the catalog; playlists list the customer's channels (premium ch4 is not in alice's services). */
@RunWith(RobolectricTestRunner::class)
class Job23BrowseChannelsTest {
    @Test
    fun tvMenuShowsPlaylistsAndTheirChannels() {
        val main = LiveTv.openTvCatalog()
        Host.idleUntil { texts(main).contains("Kids Fun") }
        assertTrue(texts(main).containsAll(listOf("All", "News", "Sport", "City News", "Sport One", "Kids Fun")))
        assertFalse(texts(main).contains("Premium Cinema"))
        LiveTv.click(main, "Sport")
        Host.idleUntil { !texts(main).contains("Kids Fun") }
        val channels = main.await<ChannelsFragment>().view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.belvofen.webtv.client.R.id.itemsList)
        assertEquals(listOf("Sport One"), texts(main).filter { it in listOf("City News", "Sport One", "Kids Fun") })
        assertEquals(1, channels.adapter!!.itemCount)
    }
}
