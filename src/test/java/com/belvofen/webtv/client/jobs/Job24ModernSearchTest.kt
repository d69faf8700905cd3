package com.belvofen.webtv.client.jobs

import android.view.KeyEvent
import android.widget.EditText
import com.belvofen.webtv.client.modern.ui.fragment.SearchFragment
import com.belvofen.webtv.client.modern.ui.fragment.TvChannelPlaybackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 24 and 31 (modern UI): the search orb opens search with the cursor in its bar; a query that finds nothing says so; a typed title's result is reached with DOWN and plays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job24ModernSearchTest {
    @Test
    fun typedQueryFindsAChannelThatPlays() {
        val d = Jobs.home(simple = false)
        d.waitText("Recommended channels")
        d.waitText("Watch now")
        d.keys("WAIT:1500", "UP", "CENTER")
        d.fragment<SearchFragment>()
        d.keys("TYPE:xyz")
        d.waitText("No results for \"xyz\"")
        // with nothing found, RIGHT leaves the focus in the search field (the rows' empty list took it)
        d.keys("RIGHT")
        assertTrue(d.focused() is EditText)
        repeat(3) { d.key(KeyEvent.KEYCODE_DEL) }
        d.keys("TYPE:kids", "WAIT:1500")
        d.waitText("Kids Fun")
        d.keys("DOWN", "CENTER")
        val playback = d.fragment<TvChannelPlaybackFragment>()
        assertEquals("ch3", playback.requireArguments().getString("channel_id"))
    }
}
