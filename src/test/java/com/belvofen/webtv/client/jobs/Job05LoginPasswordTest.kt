package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.modern.ui.fragment.MainFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.AuthorizationFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.LoginPasswordAuthorizationFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.LoginPasswordAuthorizationFragment.Companion.ACTION_DONE
import com.belvofen.webtv.client.modern.ui.fragment.auth.LoginPasswordAuthorizationFragment.Companion.ACTION_LOGIN
import com.belvofen.webtv.client.modern.ui.fragment.auth.LoginPasswordAuthorizationFragment.Companion.ACTION_PASSWORD
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5 (modern UI): a wrong password shows the server's error; the right one reaches home or profiles. */
@RunWith(RobolectricTestRunner::class)
class Job05LoginPasswordTest {
    @Test
    fun wrongPasswordShowsErrorRightOneSignsIn() {
        Host.tvMode()
        val main = TestServer.launch(false)
        waitFor<AuthorizationFragment>(main)
        keys(main, "DOWN", "DOWN", "CENTER")
        val step = waitFor<LoginPasswordAuthorizationFragment>(main)
        fill(step, ACTION_LOGIN, "alice")
        fill(step, ACTION_PASSWORD, "wrong")
        click(main, step, ACTION_DONE)
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(Host.visibleTexts(Host.follow(main)!!).any { "Wrong user name or password" in it })
        assertFalse(Account.isAdded(main).blockingFirst())

        fill(step, ACTION_PASSWORD, "alice123")
        click(main, step, ACTION_DONE)
        Host.idleUntil { shown(main).let { it is MainFragment || it is ManageProfilesFragment } }
        assertTrue(Account.isAdded(main).blockingFirst())
    }
}
