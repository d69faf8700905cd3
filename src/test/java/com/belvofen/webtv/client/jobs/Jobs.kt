package com.belvofen.webtv.client.jobs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.Device
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import com.belvofen.webtv.client.LauncherActivity
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.simple.ui.activity.MainActivity as SimpleMain
import com.belvofen.webtv.client.modern.ui.activity.MainActivity as ModernMain
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.model.data.MenuItemType
import com.belvofen.webtv.client.simple.ui.fragment.tv.catalog.TvCatalogFragment
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import java.time.Duration

/** Shared steps of the job tests: a signed-in user with one profile lands on the home screen. */
internal object Jobs {
    /** Other activities started meanwhile (e.g. warnings), started too. */
    val others = ArrayList<Activity>()

    /** A signed-in [user] with one profile of [pgLevel] on the home screen of the chosen UI. */
    fun home(simple: Boolean, user: String = "alice", pgLevel: Int = 1000): Device {
        val app = RuntimeEnvironment.getApplication()
        TestServer.use(app)
        CustomerRepository.getInstance(app).createProfile("Me", "", pgLevel, false).subscribeOn(Schedulers.io()).blockingAwait()
        val mainClass = if (simple) SimpleMain::class.java else ModernMain::class.java
        return Device.launch(simple, user).also { d -> d.waitFor { d.activities.any { mainClass.isInstance(it) && it.supportFragmentManager.fragments.any { f -> f.javaClass.simpleName == "MainFragment" } } } }
    }

    /** The next activity the app asked for, started as the device does. */
    fun started(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get()
    }

    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()

    /** Clicks [id] in [activity]; if that finishes it, the device destroys it (as a dialog activity's buttons do). */
    fun click(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        if (activity.isFinishing) controllers.remove(activity)?.pause()?.stop()?.destroy()
        Host.idle()
    }

    /** The fragment of [type] the activity shows, once it is resumed. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T = shown(activity, T::class.java)

    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T {
        var found: T? = null
        try {
            Host.idleUntil { found = all(activity.supportFragmentManager).filterIsInstance(type).firstOrNull { it.isResumed }; found != null }
        } catch (e: AssertionError) {
            throw AssertionError("no ${type.simpleName} in ${activity.javaClass.simpleName}: ${activity.supportFragmentManager.fragments}", e)
        }
        return found!!
    }

    private fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + (if (it.isAdded) all(it.childFragmentManager) else emptyList()) }

    /** Pump the main looper for [ms] (repositories answer from background threads). */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { Host.idle(); Thread.sleep(20) }
    }

    fun texts(activity: FragmentActivity) = Host.visibleTexts(activity).map { it.substring(2) }
}

/** Opens the settings hub from the home screen's Settings button (simple UI). */
internal fun openSettings(main: FragmentActivity): com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment {
    val home = Jobs.shown(main, com.belvofen.webtv.client.simple.ui.fragment.MainFragment::class.java)
    home.requireView().findViewById<android.view.View>(com.belvofen.webtv.client.R.id.settings).performClick()
    return Jobs.shown(main, com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment::class.java)
}

/** Waits for the next activity the app starts of [type] (e.g. a Modal), started as the device does. */
internal fun <T : Activity> next(type: Class<T>): T {
    Host.idleUntil { Jobs.started()?.let { Jobs.others += it }; Jobs.others.any { type.isInstance(it) } }
    return type.cast(Jobs.others.first { type.isInstance(it) }).also { Jobs.others.remove(it) }
}

/** Waits until the activity shows [text]. */
internal fun showsText(activity: Activity, text: String) =
    Host.idleUntil { Host.visibleTexts(activity).any { it.substring(2) == text } }

/** Shared steps of the sign-in job tests: the screen shown, keys, guided-step fields, clicking a shown label. */
internal fun shown(activity: Activity): Fragment? =
    (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isVisible }

internal inline fun <reified F : Fragment> waitFor(activity: Activity): F {
    Host.idleUntil { shown(activity) is F }
    return shown(activity) as F
}

internal fun keys(activity: Activity, vararg names: String) = names.forEach { Host.press(activity, Host.KEYS.getValue(it)) }

/** Enters [text] into a guided step's edit row as leanback does when the remote's keyboard confirms it. */
internal fun fill(step: GuidedStepSupportFragment, id: Long, text: String) =
    step.findActionById(id).let { it.editTitle = text; step.onGuidedActionEditedAndProceed(it) }

/** Selects a guided step's action and presses CENTER on it. */
internal fun click(activity: Activity, step: GuidedStepSupportFragment, id: Long) {
    step.selectedActionPosition = step.findActionPositionById(id)
    Host.idle()
    keys(activity, "CENTER")
}

/** Clicks the shown view that holds the text [label] (the view itself or its nearest clickable parent). */
internal fun clickText(activity: Activity, label: String) {
    fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == label) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var v: View? = find(activity.window.decorView) ?: throw AssertionError("no \"$label\" shown")
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
    Host.idle()
}

/** Shared steps of the live-TV job tests (jobs 23-29, 38). */
object LiveTv {
    /** Alice signed in on a device that holds one profile of [pgLevel]; returns the main activity on its home screen. */
    fun home(simpleUi: Boolean, pgLevel: Int = Profile.PG_DISABLED): FragmentActivity = Jobs.home(simpleUi, pgLevel = pgLevel).main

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

/** Shared steps of the movie/TV-show/apps/exit job tests: alice with one PG-12 profile on the home screen. */
/** Alice with one PG-12 profile (a parent made it for a child: ratings up to 1200) on the home screen. */
internal fun home(simple: Boolean): FragmentActivity = Jobs.home(simple, pgLevel = 12).main

/** The app's main activity in the device's stack. */
internal val Device.main: FragmentActivity get() = activities.last { it.javaClass.simpleName == "MainActivity" }

/** Let [ms] milliseconds pass, on the main looper's clock too (debounced input, delayed posts). */
internal fun settle(ms: Long = 1500) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
}

/** The shown fragment of type [T], at any depth (waits for it). */
internal inline fun <reified T : Fragment> FragmentActivity.shown(): T = shown(T::class.java)

internal fun <T : Fragment> FragmentActivity.shown(type: Class<T>): T {
    fun scan(fs: List<Fragment>): Fragment? = fs.firstOrNull { type.isInstance(it) && it.isVisible }
        ?: fs.firstNotNullOfOrNull { scan(it.childFragmentManager.fragments) }
    Host.idleUntil { scan(supportFragmentManager.fragments) != null }
    return type.cast(scan(supportFragmentManager.fragments))!!
}

/** Texts of a view tree. */
internal fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Every item of a list as its presenter shows it (bound off-screen, as the list would bind it). */
internal fun items(list: RecyclerView): List<View> {
    val adapter = list.adapter!!
    return (0 until adapter.itemCount).map { i ->
        @Suppress("UNCHECKED_CAST")
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        a.createViewHolder(list, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView
    }
}

/** Click the list item that shows [text], through the item's own click listener. */
internal fun click(list: RecyclerView, text: String) {
    items(list).first { text in texts(it) }.performClick()
    Host.idle()
}

/** Answer the Modal that [from] started by clicking its button [buttonId]; the Modal runs its action as it closes. */
internal fun answerModal(from: android.app.Activity, buttonId: Int): List<String> {
    val intent = shadowOf(from).nextStartedActivity!!
    val modal = org.robolectric.Robolectric.buildActivity(com.belvofen.webtv.client.simple.ui.activity.Modal::class.java, intent).setup()
    val shown = Host.visibleTexts(modal.get()).map { it.trim() }
    modal.get().findViewById<View>(buttonId).performClick()
    modal.pause().stop().destroy()
    Host.idle()
    return shown
}
