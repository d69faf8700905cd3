package com.belvofen.webtv.client.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.modern.ui.activity.AppSettingsActivity
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import com.belvofen.webtv.client.simple.ui.activity.MainActivity as SimpleMain
import com.belvofen.webtv.client.modern.ui.activity.MainActivity as ModernMain

/** Shared steps of the job tests: a signed-in user with one profile lands on the home screen. */
internal object Jobs {
    /** A signed-in [user] with one profile of [pgLevel] on the home screen of the chosen UI. */
    fun home(simple: Boolean, user: String = "alice", pgLevel: Int = 1000): Device {
        val app = RuntimeEnvironment.getApplication()
        TestServer.use(app)
        CustomerRepository.getInstance(app).createProfile("Me", "", pgLevel, false).subscribeOn(Schedulers.io()).blockingAwait()
        val mainClass = if (simple) SimpleMain::class.java else ModernMain::class.java
        return Device.launch(simple, user).also { d -> d.waitFor { d.activities.any { mainClass.isInstance(it) && it.supportFragmentManager.fragments.any { f -> f.javaClass.simpleName == "MainFragment" } } } }
    }

    /** Alice (a PG-12 profile) on the modern home opens the movie library; the focus goes down to Laugh Out Loud. */
    fun modernMovies(): Device = home(simple = false, pgLevel = 12).apply {
        modernMenu("Movie library")
        keys("CENTER")
        fragment<com.belvofen.webtv.client.modern.ui.fragment.MoviesCatalogFragment>()
        waitText("Laugh Out Loud")
        moveTo("DOWN", "Laugh Out Loud")                   // rows that come after the first layout leave the focus on the search orb
    }

    /** Alice (a PG-12 profile) on the simple home opens TV shows, then the show Office Days. */
    fun officeDays(): Device = home(simple = true, pgLevel = 12).apply {
        simpleMenuFocused()
        moveTo("RIGHT", "TV shows")
        keys("CENTER")
        fragment<com.belvofen.webtv.client.simple.ui.fragment.vod.catalog.tv_shows.TvShowsListFragment>()
        waitFor { "Office Days" in focusedTexts() }
        keys("CENTER")
    }
}

/** The app's main activity in the device's stack. */
internal val Device.main: FragmentActivity get() = activities.last { it.javaClass.simpleName == "MainActivity" }

/** Steps of the live-TV job tests. */
object LiveTv {
    /** The URI the playback fragment's player was given (the app's side; no video is decoded). */
    fun streamUri(p: com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment) =
        p.adapter.player.currentMediaItem?.playbackProperties?.uri?.toString()

    /** On the simple home: CENTER on TV channels; the first channel takes focus as it loads, the list again 500 ms later (ChannelsFragment). */
    fun openChannels(d: Device) {
        d.simpleMenuFocused()
        d.keys("CENTER")
        d.waitFor { "City News" in d.focusedTexts() }
        d.keys("WAIT:1000")
    }

    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
}

/** Texts of a view tree. */
internal fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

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

/** Presses DOWN, then UP, until the view [id] has focus, as a user looks for it on the screen. */
internal fun Device.downTo(id: Int) {
    for (key in listOf("DOWN", "UP")) repeat(8) { if (focused()?.id == id) return; keys(key) }
    if (focused()?.id != id) throw AssertionError("D-pad never reaches ${RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)}; focus: ${Host.describe(focused())}")
}

/** On the simple home: the menu's first item takes focus once laid out (MainFragment polls for it). */
internal fun Device.simpleMenuFocused() = waitFor { "TV channels" in focusedTexts() }

/** On the simple home: from the menu UP to the top bar, RIGHT to the settings button, CENTER. */
internal fun Device.openSimpleSettings() {
    simpleMenuFocused()
    keys("UP", "UP")
    moveToId("RIGHT", R.id.settings)
    keys("CENTER")
}

/** On the modern home: the promo card is highlighted (the page's own view holds the focus until it has loaded). */
internal fun Device.modernPromoFocused() = waitFor { "Watch now" in focusedTexts() && "Recommended channels" !in focusedTexts() }

/** On the modern home once its promo and channels have loaded: DOWN or UP to the menu row, then RIGHT until [text] has focus. */
internal fun Device.modernMenu(text: String) {
    waitText("Recommended channels")
    modernPromoFocused()
    downTo(R.id.presenterMenuItem)
    moveTo("RIGHT", text, 12)
}

/** In the profile editor: Name, [text] typed on the name screen, its Done. */
internal fun Device.typeName(text: String) {
    downTo(R.id.name)
    keys("CENTER")
    downTo(R.id.input)
    keys("TYPE:$text")
    downTo(R.id.done)
    keys("CENTER")
}

/** Unlocks the developer tools as a user does (About → ten presses on Version → PIN), then opens the settings and its Developer tools. */
internal fun Device.openDeveloperTools() {
    modernMenu("About")
    keys("CENTER")
    // the rows show once the device's details are in; when they come after the screen's first layout nothing has
    // focus, and a user who sees no highlight presses UP, which puts it on the first row
    waitText("Version")
    moveTo("UP", "Version")
    keys("CENTER*10")
    waitFor { focused() is android.widget.EditText }
    keys("TYPE:9102", "IME")
    waitText("Developer tools are now available")
    keys("BACK", "LEFT", "CENTER")
    waitFor { activity is AppSettingsActivity }
    waitText("Change PIN")
    repeat(14) { keys("DOWN") }
    keys("CENTER")
    waitText("Server address")
}
