package com.belvofen.webtv.client.jobs

import android.widget.ImageView
import android.widget.TextView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.DeviceAuthorizationFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.SignInFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4 (simple UI): the screen shows the server's code, its address and a QR; approving the code signs in. */
@RunWith(RobolectricTestRunner::class)
class Job04DeviceCodeTest {
    @Test
    fun approvedCodeSignsIn() {
        Host.tvMode()
        val main = TestServer.launch(true)
        waitFor<SignInFragment>(main)
        Host.idleUntil { "  Device authorization" in Host.visibleTexts(main) }
        clickText(main, "Device authorization")
        val screen = waitFor<DeviceAuthorizationFragment>(main).requireView()
        val code = screen.findViewById<TextView>(R.id.code)
        Host.idleUntil { code.text.isNotEmpty() }
        assertEquals(TestServer.server.url().trimEnd('/') + "/stub/approve", screen.findViewById<TextView>(R.id.siteUrl).text.toString())
        assertNotNull(screen.findViewById<ImageView>(R.id.qrCode).drawable)
        Host.idleUntil { screen.findViewById<TextView>(R.id.timeLeft).text.isNotEmpty() }

        Thread.sleep(1000)
        assertNull(Account.get(main))
        assertTrue(TestServer.server.approve(code.text.toString(), "alice", "alice123"))
        Host.idleUntil(30_000) { shown(main).let { it is MainFragment || it is ManageProfilesFragment } }
        assertNotNull(Account.get(main))
    }
}
