package com.belvofen.webtv.client.jobs

import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.Host
import com.belvofen.webtv.client.TestServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ExploreTest {
    @Test
    fun explore() {
        val simple = System.getProperty("ui", "simple") == "simple"
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        TestServer.signIn(app)
        com.belvofen.webtv.client.repository.CustomerRepository.getInstance(app).createProfile("Kid", "", 12, false).blockingAwait()
        Host.tvMode()
        val a = TestServer.launch(simple, "alice") as FragmentActivity
        val end = System.currentTimeMillis() + 4000
        while (System.currentTimeMillis() < end) { Host.idle(); Thread.sleep(20) }
        println("ACT " + a.javaClass.name + " frags " + a.supportFragmentManager.fragments)
        Host.visibleTexts(a).forEach { println("TXT $it") }
        fun dump(v: android.view.View, d: Int) {
            val id = if (v.id > 0) runCatching { a.resources.getResourceEntryName(v.id) }.getOrNull() else null
            println("TREE " + "  ".repeat(d) + v.javaClass.simpleName + " " + id + " vis=" + v.visibility + " " + v.width + "x" + v.height + ((v as? android.widget.TextView)?.text?.let { " '" + it + "'" } ?: ""))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
        }
        dump(a.window.decorView, 0)
        a.findViewById<androidx.recyclerview.widget.RecyclerView>(com.belvofen.webtv.client.R.id.menu)?.let { println("MENU items=" + it.adapter?.itemCount + " lm=" + it.layoutManager) }
        println("FOCUS " + Host.describe(a.window.decorView.findFocus()))
    }
}
