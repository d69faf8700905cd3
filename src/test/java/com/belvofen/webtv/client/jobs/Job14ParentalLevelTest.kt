/*
 * Holds two tests on parental levels. The first creates a profile in the modern UI, picks 12 from
 * the level list, and checks that both the stored profiles and the current profile hold 12. The
 * second lowers the signed-in profile's level to 12 straight through CustomerRepository and polls
 * the latest-movies list until a PG 16 title drops out.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfileFragment
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Job 14, modern: the profile editor sets the profile's parental level (12+) from the level list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job14ParentalLevelTest {
    @Test
    fun theProfileEditorSetsTheLevel() {
        val d = Device.launch(simple = false, user = "alice")
        d.waitFor { "Create profile" in d.focusedTexts() }
        d.keys("CENTER")                                    // the add tile
        d.fragment<ManageProfileFragment>()
        d.typeName("Kid")
        d.downTo(R.id.parentalRestrictions)
        d.keys("CENTER")
        d.waitText("18")
        d.keys("DOWN", "DOWN", "CENTER", "CENTER")         // OFF, 8, 12: picked; Done
        d.waitText("Parental control rating is set to 12+")
        d.downTo(R.id.done)
        d.keys("CENTER")
        val app = RuntimeEnvironment.getApplication()
        // Polled until the stored profiles are exactly one, with level 12, since the save may lag
        // the Done key.
        d.waitFor { CustomerRepository.getInstance(app).profiles.blockingFirst().map { it.parentalRestrictions } == listOf(12) }
        assertEquals(12, CustomerRepository.getInstance(app).currentProfile.blockingFirst().value!!.parentalRestrictions)
    }
}

/** Job 14: once the level is lowered, the movie lists cached under the old level are not shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job14CachedListsTest {
    @Test
    fun aLowerLevelHidesTheTitlesOverItFromTheCachedLists() {
        val d = Jobs.home(simple = true)
        val app = RuntimeEnvironment.getApplication()
        // Reads the first list the repository emits, failing after 10 seconds rather than blocking
        // the test for ever.
        val latest = { MoviesRepository.getInstance(app).latestMovies.timeout(10, TimeUnit.SECONDS).blockingFirst().map { it.title } }
        assertTrue("Fast Lane" in latest())                 // PG 16, cached under the profile's first level
        val profiles = CustomerRepository.getInstance(app)
        val me = profiles.currentProfile.blockingFirst().value!!
        // The update runs on an io thread while the test thread blocks until it completes, so the
        // new level is saved before polling starts.
        profiles.updateProfile(me.id, me.name, me.iconUrl, 12, me.requirePin).subscribeOn(Schedulers.io()).blockingAwait()
        // The list is read again on each poll, because it may still hold the title right after the
        // update.
        d.waitFor { "Fast Lane" !in latest() }
    }
}
