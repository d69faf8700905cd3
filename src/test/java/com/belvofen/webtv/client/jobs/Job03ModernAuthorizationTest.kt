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

/** Job 3 (modern UI): the guided step offers the server's methods plus Support and Settings. */
@RunWith(RobolectricTestRunner::class)
class Job03ModernAuthorizationTest {
    @Test
    fun offersTheServersMethodsAndOpensOne() {
        Host.tvMode()
        val main = TestServer.launch(false)
        val step = waitFor<AuthorizationFragment>(main)
        Host.idleUntil { step.actions.size == 6 }
        assertEquals(listOf("Voucher login", "Device authorization", "Sign in with username and password", "Sign up", "Support", "Settings"),
            step.actions.map { it.title.toString() })
        assertTrue(Host.visibleTexts(main).any { "Welcome to" in it })
        keys(main, "DOWN", "CENTER")
        waitFor<DeviceCodeAuthorizationFragment>(main)
    }
}
