package com.belvofen.webtv.client.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import com.belvofen.webtv.client.repository.CustomerRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** Shared steps of the movie/TV-show/apps/exit job tests: alice with one PG-12 profile on the home screen. */
internal fun home(simple: Boolean): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    TestServer.signIn(app)
    // the one profile (a parent made it for a child): PG 12 allows ratings up to 1200
    CustomerRepository.getInstance(app).createProfile("Kid", "", 12, false).blockingAwait()
    Host.tvMode()
    val activity = TestServer.launch(simple, "alice") as FragmentActivity
    Host.idleUntil { activity.supportFragmentManager.findFragmentById(android.R.id.content)?.javaClass?.simpleName == "MainFragment" }
    return activity
}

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
