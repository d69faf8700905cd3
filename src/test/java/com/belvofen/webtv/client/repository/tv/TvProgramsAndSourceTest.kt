package com.belvofen.webtv.client.repository.tv

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.TvRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

/** A channel's programmes for a date with their catch-up flags, next/previous programme and the live stream source. */
@RunWith(RobolectricTestRunner::class)
class TvProgramsAndSourceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun programmesCatchupNeighboursAndSource() {
        TestServer.signIn(app)
        val tv = TvRepository.getInstance(app)
        val yesterday = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

        // ch1 keeps three days of catch-up, ch3 none: every ended programme of yesterday is catch-up on ch1 only
        val ch1 = tv.getProgramsForChannel("ch1", yesterday).blockingGet()
        assertTrue(ch1.isNotEmpty() && ch1.all { it.isCatchupAvailable })
        assertTrue(tv.getProgramsForChannel("ch3", yesterday).blockingGet().none { it.isCatchupAvailable })
        val today = tv.getProgramsForChannel("ch1", Date()).blockingGet()
        assertTrue(today.filter { it.stop.time > System.currentTimeMillis() }.none { it.isCatchupAvailable })
        assertTrue(tv.getTvProgram(ch1[0].id).blockingFirst().isCatchupAvailable)

        // programmes come in ascending order: next is the later one, previous the earlier one
        assertEquals(today[2].id, tv.getNextProgramWithRecord("ch1", today[1].id).blockingGet().id)
        assertEquals(today[0].id, tv.getPreviousProgramWithRecord("ch1", today[1].id).blockingGet().id)

        val source = tv.getTvChannelSource("ch1").blockingFirst()
        assertEquals(TestServer.server.url() + "media/ch1/index.m3u8", source.urls[0])
    }
}
