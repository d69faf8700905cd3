package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.repository.account.Account
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 7 (simple UI): a refused e-mail shows the server's message; Back returns to the form, a good e-mail signs up. */
@RunWith(RobolectricTestRunner::class)
class Job07EmailSignUpTest {
    @Test
    fun refusedThenAcceptedSignUp() {
        val d = Device.launch(true)
        d.waitText("Create account")
        d.moveTo("DOWN", "Create account")
        d.keys("CENTER", "TYPE:carol", "DOWN", "TYPE:pass1", "DOWN", "TYPE:pass1", "DOWN", "CENTER")
        d.waitText("Bad e-mail or password")
        d.keys("CENTER", "TYPE:@example.com", "DOWN", "DOWN", "DOWN", "CENTER")
        d.waitFor { Account.isLoggedIn(RuntimeEnvironment.getApplication()) }
    }
}
