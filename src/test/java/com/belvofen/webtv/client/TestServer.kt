package com.belvofen.webtv.client

import android.app.Activity
import android.content.Context
import com.belvofen.webtv.client.repository.AuthRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.Account
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

    /**
     * Starts the app as the launcher does, with the UI style stored (null: none chosen yet) and,
     * if [user] is given, that user signed in; returns the activity LauncherActivity started.
     */
    fun launch(useSimpleUi: Boolean?, user: String? = null, password: String = "$user" + "123"): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (user != null) signIn(app, user, password) else use(app)
        PreferencesRepository.getInstance(app).useSimpleUi = useSimpleUi
        return Host.follow(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())!!
    }
}
