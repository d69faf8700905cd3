/*
 * Checks password sign-in through AuthRepository: a wrong password is refused with HTTP status 400
 * read from ApiException, and after TestServer.signIn the Account reports a login and
 * InfoRepository's public IP comes back as 127.0.0.1.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.account.Account
import com.belvofen.webtv.client.repository.util.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sign-in against the server stand-in through the app's AuthRepository and its private API. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun passwordSignInGivesATokenThatOpensThePrivateApi() {
        TestServer.use(app)
        val auth = AuthRepository.getInstance(app)
        // runCatching keeps the error thrown by blockingGet so its status can be checked; a
        // successful sign-in would leave null here.
        val refused = runCatching { auth.logInWithPassword("alice", "wrong").blockingGet() }.exceptionOrNull()
        assertEquals(400, ApiException.get(refused)?.code)

        TestServer.signIn(app)
        assertTrue(Account.isLoggedIn(app))
        assertEquals("127.0.0.1", InfoRepository.getInstance(app).publicIp.blockingFirst())
    }
}
