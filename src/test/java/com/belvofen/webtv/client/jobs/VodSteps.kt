package com.belvofen.webtv.client.jobs

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.repository.system.AppBroadcastReceiver
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** Texts inside the focused view (what the user sees highlighted). */
internal fun Device.focusedTexts(): List<String> = focused()?.let(::texts).orEmpty().filter { it.isNotEmpty() }

/** Presses [key] until the focused view shows [text], as a user watching the highlight does (at most [max] presses). */
internal fun Device.moveTo(key: String, text: String, max: Int = 8) {
    repeat(max) { if (text in focusedTexts()) return; keys(key) }
    assertTrue("focus did not reach \"$text\" with $key: ${focusedTexts()}", text in focusedTexts())
}

/** Presses [key] until the view with [id] (an image button, say) has focus (at most [max] presses). */
internal fun Device.moveToId(key: String, id: Int, max: Int = 8) {
    repeat(max) { if (focused()?.id == id) return; keys(key) }
    assertTrue("focus did not reach ${focused()?.resources?.getResourceEntryName(id)} with $key", focused()?.id == id)
}

/**
 * The TV announces the apps Host.boot installed (after the app's start-up fill of its apps table),
 * as Android does: PACKAGE_ADDED with a package: URI. Robolectric registers manifest receivers
 * with their actions only, without `<data android:scheme="package"/>`, so such a broadcast never
 * matches them; the device registers the manifest's receiver with its full filter here.
 */
internal fun announceInstalledApps(vararg packages: String) {
    val app = RuntimeEnvironment.getApplication()
    app.registerReceiver(AppBroadcastReceiver(), IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
    packages.forEach { app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$it"))) }
}
