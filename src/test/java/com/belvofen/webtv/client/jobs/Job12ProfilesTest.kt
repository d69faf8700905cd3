/*
 * Drives the profile editor end to end with D-pad keys on the simple UI: it creates a profile from
 * the add tile, renames it through the profiles list and deletes it, each time checking the names
 * stored in CustomerRepository. The steps must run in this order, since each works on the one
 * profile the step before left, and the last expects the empty-state text.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfileFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 12: a new user creates a profile from the add tile, renames it and deletes it, with the remote. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job12ProfilesTest {
    /**
     * Blocks for the first emission of the repository's profiles stream and keeps only the names.
     */
    private fun names() = CustomerRepository.getInstance(RuntimeEnvironment.getApplication()).profiles.blockingFirst().map { it.name }

    @Test
    fun createRenameAndDeleteAProfile() {
        // With no profile yet, the add tile is expected to take the focus on launch.
        val d = Device.launch(simple = true, user = "alice")
        d.waitFor { "Create profile" in d.focusedTexts() }
        d.keys("CENTER")                                    // the add tile
        d.fragment<ManageProfileFragment>()
        d.typeName("Max")
        d.waitText("Max")
        d.downTo(R.id.done)
        d.keys("CENTER")
        d.fragment<MainFragment>()                          // one profile: the home screen
        assertEquals(listOf("Max"), names())

        d.waitText("Watch now")
        d.simpleMenuFocused()
        d.keys("UP", "UP")                                  // the top row, then its profile button
        d.moveToId("RIGHT", R.id.accountDetails)
        d.keys("CENTER")
        d.fragment<ManageProfilesFragment>()
        d.keys("LEFT", "DOWN", "CENTER")                    // the tile, its edit button
        d.fragment<ManageProfileFragment>()
        // typeName adds to the current name, so "i" turns Max into Maxi.
        d.typeName("i")
        d.waitText("Maxi")
        d.downTo(R.id.done)
        d.keys("CENTER")
        // Polled rather than asserted once, since the stored name may change only after the screen
        // has moved on.
        d.waitFor { names() == listOf("Maxi") }

        d.fragment<ManageProfilesFragment>()
        d.keys("LEFT", "DOWN", "CENTER")
        d.fragment<ManageProfileFragment>()
        d.downTo(R.id.deleteProfile)
        d.keys("CENTER")
        d.waitText("Create a profile to start watching")
        assertEquals(emptyList<String>(), names())
    }
}
