/*
 * Signs in against an edited copy of the data file under stubs/server and checks
 * CustomerRepository's active, expiring and expired subscriptions and the alarm found afterwards.
 * The copy, with one more ACTIVE subscription for the first user, is written to a temporary file
 * named by the stub.server.data property before sign-in.
 */
package com.belvofen.webtv.client.repository.tv

import android.app.AlarmManager
import android.content.Context
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.system.RefreshBroadcast
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Active and expiring subscriptions, and the REFRESH alarm at the latest active expiry. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun activeExpiringAndRefreshAlarm() {
        // alice gets a second subscription with one of its thirty days left (threshold: a tenth of the period)
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        // Formatted in UTC because the pattern writes a literal Z instead of the zone offset.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        data.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("subscriptions").add(JsonObject().apply {
            addProperty("_id", "c1-s2"); addProperty("status", "ACTIVE")
            // 29 days back and 1 ahead make a 30-day period whose tenth is 3 days; with 1 day left
            // it counts as expiring.
            addProperty("created", format.format(now - TimeUnit.DAYS.toMillis(29)))
            addProperty("expires", format.format(now + TimeUnit.DAYS.toMillis(1)))
        })
        val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        System.setProperty("stub.server.data", file.path)
        TestServer.signIn(app)
        val customers = CustomerRepository.getInstance(app)

        // Sorted since the order of the active list is not what is checked.
        assertEquals(listOf("c1-s1", "c1-s2"), customers.activeSubscriptions.blockingFirst().map { it.id }.sorted())
        assertEquals(listOf("c1-s2"), customers.expiringSubscriptions.blockingFirst().map { it.id })
        assertEquals(emptyList<String>(), customers.expiredSubscriptions.blockingFirst().map { it.id })

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // The alarm time equals the latest expiry among active subscriptions, not the soonest.
        assertEquals(customers.activeSubscriptions.blockingFirst().maxOf { it.expires.time }, alarm.triggerAtTime)
        // Robolectric's shadow returns the Intent stored in the PendingIntent.
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(RefreshBroadcast::class.java.name, intent.component?.className)
        assertEquals(RefreshBroadcast.ACTION_REFRESH, intent.action)
    }
}
