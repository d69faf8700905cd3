/*
 * Starts the app through TestServer.launch with the stored UI style unset, true or false, and
 * checks which activity LauncherActivity starts. For the two UIs it also checks which fragment
 * fills the content view. shownFragment pumps the main looper until the fragment manager holds a
 * fragment in android.R.id.content, because the fragment can be added after setup returns.
 */
package com.belvofen.webtv.client

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.simple.ui.activity.UiSwitcherActivity
import com.belvofen.webtv.client.simple.ui.fragment.auth.SignInFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.AuthorizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: LauncherActivity routes to the UI switcher, or to the chosen UI's sign-in screen. */
private fun shownFragment(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.let { fm ->
    Host.idleUntil { fm.findFragmentById(android.R.id.content) != null }
    // The !! cannot fail here: idleUntil returns only after this same lookup has found a fragment,
    // and it throws on timeout instead.
    fm.findFragmentById(android.R.id.content)!!
}

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    /**
     * With null, no UI style is stored yet, so the launcher must send the user to the UI switcher
     * rather than to either MainActivity.
     */
    @Test
    fun firstLaunchOpensTheUiSwitcher() = assertEquals(UiSwitcherActivity::class.java, TestServer.launch(null).javaClass)
}

@RunWith(RobolectricTestRunner::class)
class SimpleUiLaunchTest {
    @Test
    fun simpleUiShowsItsSignInScreen() {
        // Passing true stores the simple UI. No user is signed in, so the started MainActivity
        // must show its sign-in screen.
        val main = TestServer.launch(true)
        assertEquals(com.belvofen.webtv.client.simple.ui.activity.MainActivity::class.java, main.javaClass)
        assertTrue(shownFragment(main) is SignInFragment)
    }
}

@RunWith(RobolectricTestRunner::class)
class ModernUiLaunchTest {
    @Test
    fun modernUiShowsItsSignInScreen() {
        // Passing false stores the modern UI, whose sign-in screen is AuthorizationFragment rather
        // than SignInFragment.
        val main = TestServer.launch(false)
        assertEquals(com.belvofen.webtv.client.modern.ui.activity.MainActivity::class.java, main.javaClass)
        assertTrue(shownFragment(main) is AuthorizationFragment)
    }
}
