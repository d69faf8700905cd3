/*
 * Opens the modern settings, enters a wrong current PIN and then the right one, then a new PIN,
 * and checks that PgRepository stores the new value.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.repository.PgRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13: in the modern settings, Change PIN takes the current PIN (a wrong one is refused) and stores the new one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job13PinTest {
    @Test
    fun wrongPinIsRefusedAndTheNewPinIsStored() {
        val d = Jobs.home(simple = false)
        d.modernMenu("Settings")
        d.keys("CENTER")
        d.waitText("Change PIN")
        d.keys("CENTER")
        d.waitText("Enter your current PIN")
        // Each digit goes into its own field and RIGHT steps to the next; the fourth RIGHT lands
        // on the confirm button, so 1111 is submitted.
        d.keys("1", "RIGHT", "1", "RIGHT", "1", "RIGHT", "1", "RIGHT", "CENTER")
        d.waitText("Incorrect PIN")
        // LEFT walks back from the button over the four fields, putting 0 in each, and four RIGHTs
        // return to the button to submit 0000.
        d.keys("LEFT", "0", "LEFT", "0", "LEFT", "0", "LEFT", "0", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "CENTER")
        d.waitText("Enter your new PIN")
        d.keys("4", "RIGHT", "3", "RIGHT", "2", "RIGHT", "1", "RIGHT", "CENTER")
        d.waitText("PIN changed")
        assertEquals("4321", PgRepository.getInstance(RuntimeEnvironment.getApplication()).password)
    }
}
