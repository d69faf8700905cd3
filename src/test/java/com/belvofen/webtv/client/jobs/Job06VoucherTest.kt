package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.repository.account.Account
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6 (simple UI): an empty voucher shows the server's message; one typed into the masked field signs in. */
@RunWith(RobolectricTestRunner::class)
class Job06VoucherTest {
    @Test
    fun voucherSignsIn() {
        val d = Device.launch(true)
        d.waitText("Voucher")
        d.moveTo("DOWN", "Voucher")
        d.keys("CENTER", "DOWN", "CENTER")
        d.waitText("Unknown or used voucher")
        d.keys("CENTER", "UP", "TYPE:123456789012")
        assertTrue(d.texts().contains("1234-5678-9012"))
        d.keys("DOWN", "CENTER")
        d.waitFor { Account.isLoggedIn(RuntimeEnvironment.getApplication()) }
    }
}
