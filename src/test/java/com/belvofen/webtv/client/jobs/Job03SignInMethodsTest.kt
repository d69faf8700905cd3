package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.modern.ui.fragment.auth.DeviceCodeAuthorizationFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.VoucherAuthorizationFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: the sign-in screen lists the server's methods; the D-pad opens one (simple: Voucher). */
@RunWith(RobolectricTestRunner::class)
class Job03SignInMethodsTest {
    @Test
    fun listsTheServersMethodsAndOpensOne() {
        val d = Device.launch(true)
        d.waitText("Create account")
        assertTrue(d.texts().containsAll(listOf("Voucher", "Device authorization", "Username and password")))
        d.moveTo("DOWN", "Voucher")
        d.keys("CENTER")
        d.fragment<VoucherAuthorizationFragment>()
    }
}

/** Job 3 (modern UI): the guided step offers the server's methods; DOWN, CENTER opens device authorization. */
@RunWith(RobolectricTestRunner::class)
class Job03ModernSignInMethodsTest {
    @Test
    fun offersTheServersMethodsAndOpensOne() {
        val d = Device.launch(false)
        d.waitText("Sign in with username and password")
        d.keys("DOWN", "CENTER")
        d.fragment<DeviceCodeAuthorizationFragment>()
    }
}
