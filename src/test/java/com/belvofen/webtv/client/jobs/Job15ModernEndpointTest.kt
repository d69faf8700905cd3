package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config


/** Job 15 (modern): Settings → Developer tools → Server address stores the new address and restarts the app signed out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job15ModernEndpointTest {
    @Test
    fun serverAddressIsStoredAndTheAppSignsOut() {
        val d = Jobs.home(false)
        d.openDeveloperTools()
        d.keys("DOWN", "CENTER")
        d.moveToId("UP", android.R.id.edit)                 // the dialog opens on its buttons
        d.keys("TYPE:api/", "DOWN", "RIGHT", "CENTER")
        val app = RuntimeEnvironment.getApplication()
        d.waitFor { Account.get(app) == null }
        assertEquals(TestServer.server.url() + "api/", PreferencesRepository.getInstance(app).endpointUrl.blockingFirst())
    }
}
