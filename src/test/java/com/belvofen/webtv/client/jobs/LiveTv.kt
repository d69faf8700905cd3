package com.belvofen.webtv.client.jobs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.fragment.tv.catalog.TvCatalogFragment

/** Shared steps of the live-TV job tests (jobs 23-29, 38). */
object LiveTv {
    /** Alice signed in on a device that holds one profile of [pgLevel]; returns the main activity on its home screen. */
    fun home(simpleUi: Boolean, pgLevel: Int = Profile.PG_DISABLED): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        TestServer.use(app)
        CustomerRepository.getInstance(app).createProfile("Alice", "", pgLevel, false).blockingAwait()
        val main = TestServer.launch(simpleUi, "alice") as FragmentActivity
        Host.idleUntil { all(main.supportFragmentManager).any { it.javaClass.simpleName == "MainFragment" } }
        return main
    }

    /** Home screen, then its TV channels menu item (MainFragment's own menu handler). */
    fun openTvCatalog(): FragmentActivity {
        val main = home(simpleUi = true)
        val home = main.await<com.belvofen.webtv.client.simple.ui.fragment.MainFragment>()
        home.javaClass.getDeclaredMethod("openMenu", MenuItemType::class.java).apply { isAccessible = true }.invoke(home, MenuItemType.TV_CHANNELS)
        main.await<TvCatalogFragment>()
        return main
    }

    /** Clicks the shown view whose text is [text] (or its nearest clickable parent). */
    fun click(a: FragmentActivity, text: String) = click(a.window.decorView, text)

    fun click(d: androidx.fragment.app.DialogFragment, text: String) = click(d.dialog!!.window!!.decorView, text)

    fun click(root: View, text: String) {
        fun find(v: View): View? = if (v.isShown && v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var v: View? = find(root) ?: throw AssertionError("no view shows $text")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        Host.idle()
    }

    /** The URI the playback fragment's player was given (the app's side; no video is decoded). */
    fun streamUri(p: com.belvofen.webtv.client.simple.ui.fragment.PlaybackFragment) =
        p.adapter.player.currentMediaItem?.playbackProperties?.uri?.toString()

    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    inline fun <reified T : Fragment> FragmentActivity.await(timeoutMs: Long = 10_000): T {
        Host.idleUntil(timeoutMs) { all(supportFragmentManager).any { it is T && it.isResumed } }
        return all(supportFragmentManager).first { it is T && it.isResumed } as T
    }

    /** Lets background work and the main looper run for [ms]. */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { Host.idle(); Thread.sleep(10) }
    }

    fun texts(a: FragmentActivity) = Host.visibleTexts(a).map { it.substring(2) }

    /** Texts shown in a dialog fragment's own window (overlays, pickers). */
    fun texts(d: androidx.fragment.app.DialogFragment): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        d.dialog?.window?.decorView?.let { walk(it) }
        return out
    }

    /** Lets [ms] of device time pass on the main looper (delayed posts such as the channel-switch delay). */
    fun advance(ms: Long) = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
}
