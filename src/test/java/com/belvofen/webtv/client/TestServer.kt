package com.belvofen.webtv.client

import android.content.Context
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.google.firebase.FirebaseApp
import server.StubServer

/**
 * The server stand-in for tests: one per test JVM (surefire forks a JVM per test class), with the
 * app's endpoint setting pointed at it before any repository reads it, on a booted device.
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start(0, null) }

    fun use(context: Context): StubServer {
        if (FirebaseApp.getApps(context).isEmpty()) Host.boot(context)
        return server.also { PreferencesRepository.getInstance(context).setEndpointUrl(it.url()) }
    }

    /** Signs in through the app's own repository and stores the account as the sign-in screens do. */
    fun signIn(context: Context, user: String = "alice", password: String = "alice123") {
        use(context)
        Account.set(context, Account(AuthRepository.getInstance(context).logInWithPassword(user, password).blockingGet()))
    }
}
