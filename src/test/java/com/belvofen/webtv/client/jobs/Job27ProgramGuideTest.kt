package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.simple.ui.fragment.tv.ProgramGuideDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job 27, simple UI: the overlay's guide button opens the playing channel's programmes by date. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job27ProgramGuideTest {
    @Test
    fun overlayOpensTheGuide() {
        val d = Jobs.home(true)
        LiveTv.openChannels(d)
        d.keys("CENTER", "CENTER", "RIGHT", "RIGHT", "RIGHT")
        d.waitText("Program guide")
        d.keys("CENTER")
        d.fragment<ProgramGuideDialogFragment>()
        d.waitText("Night News")
        assertTrue(d.texts().containsAll(listOf("1 City News", "2 Sport One", "Morning News", "News Day")))
        // yesterday's programmes have all ended (today's, before six, have not): each can be watched again
        d.keys("RIGHT")
        d.moveTo("UP", SimpleDateFormat("EEE", Locale.US).format(Date()))
        d.keys("LEFT", "CENTER")
        d.waitText("Catch-up")
    }
}
