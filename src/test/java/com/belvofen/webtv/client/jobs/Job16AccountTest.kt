package com.belvofen.webtv.client.jobs

import android.view.View
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.CustomerProfileFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 16: Settings opens alice's account details; Log out, confirmed, removes the account and restarts the app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job16AccountTest {
    @Test
    fun aliceSeesHerAccountAndLogsOut() {
        val main = Jobs.home(true).main
        openSettings(main)
        val account = Jobs.shown<CustomerProfileFragment>(main)
        showsText(main, "Alice Smith")
        showsText(main, "alice@example.com")
        // the device restarts the app with System.exit: the test JVM only records that it was asked to
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            account.requireView().findViewById<View>(R.id.logout).performClick()
            Jobs.click(next(Modal::class.java), R.id.button1)
            com.belvofen.webtv.client.Host.idleUntil { !Account.isLoggedIn(main) }
        } finally { System.setSecurityManager(null) }
    }
}
