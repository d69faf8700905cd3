package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.modern.ui.fragment.auth.AuthorizationFragment
import com.belvofen.webtv.client.modern.ui.fragment.auth.DeviceCodeAuthorizationFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.SignInFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.VoucherAuthorizationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3 (simple UI): the sign-in screen lists the server's methods; CENTER opens the focused one. */
@RunWith(RobolectricTestRunner::class)
class Job03SimpleSignInMethodsTest {
    @Test
    fun listsTheServersMethodsAndOpensOne() {
        Host.tvMode()
        val main = TestServer.launch(true)
        waitFor<SignInFragment>(main)
        Host.idleUntil { "  Create account" in Host.visibleTexts(main) }
        assertEquals(listOf("Voucher", "Device authorization", "Username and password", "Create account"),
            Host.visibleTexts(main).map { it.trim() }.filter { it.endsWith("Voucher") || it.endsWith("authorization") || it.endsWith("password") || it.endsWith("account") })
        clickText(main, "Voucher")
        waitFor<VoucherAuthorizationFragment>(main)
    }
}
