/*
 * Signs alice into the simple UI, opens Settings on her account, presses Log out and confirms,
 * then polls until Account reports her signed out.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.repository.account.Account
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 16: Settings opens alice's account; Log out, confirmed, signs her out and the app restarts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job16AccountTest {
    @Test
    fun aliceSeesHerAccountAndLogsOut() {
        val d = Jobs.home(true)
        d.openSimpleSettings()
        d.waitText("alice@example.com")
        d.keys("RIGHT", "RIGHT", "CENTER")
        d.waitText("Are you sure you want to log out?")
        // CENTER answers the confirmation with its focused button, expected to be the one that
        // logs out.
        d.keys("CENTER")
        d.waitFor { !Account.isLoggedIn(d.activity) }
    }
}
