/*
 * Signs two other devices of alice's in at the test server over HTTP and reports each as playing
 * ch2, then checks that live TV on the simple UI shows the device-limit message and closes its
 * player.
 */
package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.simple.ui.fragment.tv.playback.TvPlaybackFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** Job 38: with alice's two devices already playing elsewhere, live playback stops with the device-limit message. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job38DeviceLimitTest {
    /**
     * Posts a form body and returns the reply as text, adding a bearer token only when given; an
     * error status makes inputStream throw, failing the test.
     */
    private fun post(path: String, body: String, token: String? = null): String {
        val c = URL(TestServer.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Another TV of alice's signs in and reports itself playing. */
    fun otherDevicePlays(deviceId: String) {
        // The !! fails the test when the sign-in reply holds no access_token; the device id is
        // sent as device[_id], percent-encoded.
        val token = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(post("client/auth/token",
            "grant_type=password&username=alice&password=alice123&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&device%5B_id%5D=$deviceId"))!!.groupValues[1]
        post("client/api/customer/device/online?contentId=ch2&contentType=tv", "", token)
    }

    @Test
    fun playbackStopsPastTheDeviceLimit() {
        val d = Jobs.home(true)
        otherDevicePlays("living-room"); otherDevicePlays("bedroom")
        LiveTv.openChannels(d)
        d.keys("CENTER")
        d.waitText("Device limit reached")
        assertTrue(d.texts().any { it.startsWith("Your account can play on 2") })
        // LiveTv.all walks nested fragment managers, so no playback fragment may remain at any
        // depth.
        d.waitFor { LiveTv.all(d.main.supportFragmentManager).none { it is TvPlaybackFragment } }
    }
}
