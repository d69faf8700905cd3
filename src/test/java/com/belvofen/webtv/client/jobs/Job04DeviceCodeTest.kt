/*
 * Opens device authorization in the simple UI and waits for the code, the QR and the approval
 * address built from the stub server's URL. It watches the countdown for more than a minute to
 * check that the code stays the same. It then approves the code on the stub server: first with a
 * wrong password, which must be refused, then with the right one, after which the account must be
 * stored.
 */
package com.belvofen.webtv.client.jobs

import android.widget.ImageView
import android.widget.TextView
import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.fragment.auth.DeviceAuthorizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 4 (simple UI): the screen shows the server's code, its address and a QR; the code stays while its countdown runs past a minute; approving it signs in. */
@RunWith(RobolectricTestRunner::class)
class Job04DeviceCodeTest {
    @Test
    fun approvedCodeSignsIn() {
        val d = Device.launch(true)
        d.waitText("Device authorization")
        d.moveTo("DOWN", "Device authorization")
        d.keys("CENTER")
        val screen = d.fragment<DeviceAuthorizationFragment>().requireView()
        val code = screen.findViewById<TextView>(R.id.code)
        d.waitFor { code.text.isNotEmpty() && screen.findViewById<ImageView>(R.id.qrCode).drawable != null }
        // trimEnd strips any trailing slash from url(), so the expected text has exactly one slash
        // before stub/approve.
        d.waitText(TestServer.server.url().trimEnd('/') + "/stub/approve")
        val first = code.text.toString()
        val timeLeft = screen.findViewById<TextView>(R.id.timeLeft)
        // The countdown text is parsed as an integer. Reaching a value below 530 takes real time,
        // so this wait is given 80 seconds.
        d.waitFor(80_000) { timeLeft.text.toString().toInt() < 530 }
        // An unchanged code after that wait shows the screen did not replace the code while its
        // countdown ran.
        assertEquals(first, code.text.toString())
        assertFalse(TestServer.server.approve(code.text.toString(), "alice", "wrong"))
        assertTrue(TestServer.server.approve(code.text.toString(), "alice", "alice123"))
        // The sign-in happens on the app's side after the server accepts the approval, so this
        // wait allows up to 30 seconds.
        d.waitFor(30_000) { Account.isLoggedIn(RuntimeEnvironment.getApplication()) }
        assertNotNull(Account.get(RuntimeEnvironment.getApplication()))
    }
}
