package com.belvofen.webtv.client.jobs

import com.belvofen.webtv.client.modern.ui.fragment.AccountDetailsFragment
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** Job 11 (modern): bob's subscription ends tomorrow; the warning's Open subscriptions opens his account's subscriptions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job11ModernExpiringTest {
    @Test
    fun expiringSubscriptionOpensTheSubscriptions() {
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        val day = 24 * 3600 * 1000L
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        data.getAsJsonArray("users").map { it.asJsonObject }.first { it["username"].asString == "bob" }
            .getAsJsonArray("subscriptions")[0].asJsonObject.apply {
                addProperty("created", format.format(Date(System.currentTimeMillis() - 29 * day)))
                addProperty("expires", format.format(Date(System.currentTimeMillis() + day)))
            }
        val file = File("target/job11-data/data.json").apply { parentFile.mkdirs(); writeText(data.toString()) }
        System.setProperty("stub.server.data", file.path)
        val d = Jobs.home(false, "bob")
        d.waitText("Your subscriptions will expire soon")
        d.keys("CENTER")
        d.fragment<AccountDetailsFragment>()
        d.waitText("Basic TV")
    }
}
