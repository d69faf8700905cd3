/*
 * Uses the simple UI's username and password form. The first password, alice12, is one character
 * short of alice123. After the error, the test returns to the form, adds the missing 3 and
 * finishes with the IME key.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.repository.account.Account
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 5 (simple UI): a wrong password shows the server's message; the right one signs in. */
@RunWith(RobolectricTestRunner::class)
class Job05LoginPasswordTest {
    @Test
    fun wrongPasswordShowsErrorRightOneSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        val d = Device.launch(true)
        d.waitText("Username and password")
        d.moveTo("DOWN", "Username and password")
        d.keys("CENTER", "TYPE:alice", "DOWN", "TYPE:alice12", "DOWN", "CENTER")
        d.waitText("Wrong user name or password")
        // Checking right after the error message shows that the refused attempt stored no account.
        assertFalse(Account.isLoggedIn(app))
        d.keys("CENTER", "DOWN", "TYPE:3", "IME")
        d.waitFor { Account.isLoggedIn(app) }
    }
}
