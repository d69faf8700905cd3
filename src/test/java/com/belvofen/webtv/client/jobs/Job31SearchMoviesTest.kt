package com.belvofen.webtv.client.jobs

import android.widget.EditText
import com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.MoviesSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 31 (simple UI): the catalog's Search list, a title typed, its result reached; a title that matches nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job31SearchMoviesTest {
    @Test
    fun searchMovies() {
        val d = Jobs.home(simple = true, pgLevel = 12)
        d.simpleMenuFocused()
        d.moveTo("RIGHT", "Movies")
        d.keys("CENTER")
        // the titles take focus once they load
        d.waitFor { "Laugh Out Loud" in d.focusedTexts() }
        d.keys("WAIT:1500", "LEFT")
        d.moveTo("UP", "Search")
        d.keys("CENTER")
        d.fragment<MoviesSearchFragment>()
        // the field takes focus half a second after it opens
        d.waitFor { d.focused() is EditText }
        d.keys("TYPE:laugh", "WAIT:1500")
        d.waitText("Laugh Out Loud")
        assertFalse("The Long Road" in d.texts())
        d.keys("DOWN")
        assertEquals(listOf("Laugh Out Loud"), d.focusedTexts())
        // up from the results to the field: a title that matches nothing
        d.keys("UP", "TYPE:zzz", "WAIT:1500")
        d.waitText("Nothing found")
        // the keyboard's Search with nothing found leaves the focus in the field
        d.keys("IME")
        assertTrue(d.focused() is EditText)
    }
}
