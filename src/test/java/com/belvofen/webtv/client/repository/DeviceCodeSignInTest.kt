package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.TestServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device-code sign-in polls the server stand-in until the code is approved (its own class: the app's singletons keep the first test's context). */
@RunWith(RobolectricTestRunner::class)
class DeviceCodeSignInTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun deviceCodePollsUntilTheCodeIsApproved() {
        val server = TestServer.use(app)
        val auth = AuthRepository.getInstance(app)
        val code = auth.authCode.blockingFirst()
        val token = auth.logInWithCode(code.deviceCode).toObservable().publish().autoConnect()
        Thread { Thread.sleep(1500); server.approve(code.userCode, "bob", "bob123") }.start()
        assertTrue(token.blockingFirst().accessToken.isNotEmpty())
    }
}
