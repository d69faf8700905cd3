package com.belvofen.webtv.client.jobs

import android.widget.EditText
import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.modern.ui.fragment.auth.VoucherAuthorizationFragment
import com.belvofen.webtv.client.repository.account.Account
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 6 (modern UI): the typed voucher shows in its row, editing it again goes on after the typed text, and Done signs in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job06ModernVoucherTest {
    @Test
    fun voucherSignsIn() {
        val d = Device.launch(false)
        d.waitText("Voucher login")
        d.keys("CENTER")
        d.fragment<VoucherAuthorizationFragment>()
        d.keys("CENTER", "TYPE:VOUCHER-", "IME")
        d.waitText("VOUCHER-")
        d.keys("UP", "CENTER")
        d.waitFor { (d.focused() as? EditText)?.selectionStart == "VOUCHER-".length }
        d.keys("TYPE:1", "IME")
        d.waitText("VOUCHER-1")
        d.keys("CENTER")
        d.waitFor { Account.isLoggedIn(RuntimeEnvironment.getApplication()) }
    }
}
