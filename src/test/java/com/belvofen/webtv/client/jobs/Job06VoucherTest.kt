package com.belvofen.webtv.client.jobs

import android.widget.EditText
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.fragment.MainFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.SignInFragment
import com.belvofen.webtv.client.simple.ui.fragment.auth.VoucherAuthorizationFragment
import com.belvofen.webtv.client.simple.ui.fragment.profiles.ManageProfilesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6 (simple UI): a voucher typed into the masked field signs in a new customer. */
@RunWith(RobolectricTestRunner::class)
class Job06VoucherTest {
    @Test
    fun voucherSignsIn() {
        Host.tvMode()
        val main = TestServer.launch(true)
        waitFor<SignInFragment>(main)
        Host.idleUntil { "  Voucher" in Host.visibleTexts(main) }
        clickText(main, "Voucher")
        val field = waitFor<VoucherAuthorizationFragment>(main).requireView().findViewById<EditText>(R.id.voucher)
        "123456789012".forEach { field.append(it.toString()) }
        Host.idle()
        assertEquals("1234-5678-9012", field.text.toString())
        waitFor<VoucherAuthorizationFragment>(main).requireView().findViewById<android.view.View>(R.id.next).performClick()
        Host.idleUntil { shown(main).let { it is MainFragment || it is ManageProfilesFragment } }
        assertNotNull(Account.get(main))
    }
}
