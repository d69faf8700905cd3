/*
 * Routes back presses and key events to visible fragments that implement the delegate interfaces,
 * and falls back to the FragmentActivity handling when none of them takes the event. Attaching a
 * fragment blocks key input by clearing canDispatch. A posted runnable sets it again right after
 * the activity resumes, or 100 ms after an attached fragment resumes, which the activity learns by
 * observing each attached fragment's lifecycle.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker

open class BaseActivity : FragmentActivity(), LifecycleObserver {
    // Key events are swallowed until the activity and its fragments have resumed.
    private var canDispatch: Boolean = false
    /**
     * Both resume paths cancel the pending dispatchAction before posting a new one, so only the
     * latest resume re-enables keys.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val dispatchAction = Runnable { canDispatch = true }

    override fun onBackPressed() {
        var callSuper = true
        // forEach asks every visible delegate even after one has handled the press, so two visible
        // fragments can both act on it.
        supportFragmentManager.fragments
            .filterNotNull()
            .forEach { fragment ->
                if (fragment is OnBackPressedDelegate && fragment.isVisible && fragment.onBackPressed()) {
                    callSuper = false
                }
            }
        if (callSuper) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.getInstance(this).logView(this)
    }

    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(dispatchAction)
        handler.post(dispatchAction)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Blocks keys from the attach until the fragment's ON_RESUME runs onFragmentResume.
        canDispatch = false
        fragment.lifecycle.addObserver(this@BaseActivity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFragmentResume() {
        handler.removeCallbacks(dispatchAction)
        // If one fragment resumes at time t, keys come back at t+100 ms. A second resume at t+50
        // ms moves that to t+150 ms.
        handler.postDelayed(dispatchAction, 100)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true marks a blocked event as consumed, so neither the fragments nor the
        // default handling see it.
        if (!canDispatch) return true
        val handled = supportFragmentManager.fragments
            .filterNotNull()
            .any { fragment -> fragment is DispatchKeyEventDelegate && fragment.isVisible && fragment.dispatchKeyEvent(event) }

        return if (!handled) {
            super.dispatchKeyEvent(event)
        } else true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!canDispatch) return true
        val handled = supportFragmentManager.fragments
            .filterNotNull()
            .any { fragment -> fragment is DispatchKeyEventDelegate && fragment.isVisible && fragment.onKeyUp(event) }

        return if (!handled) {
            super.onKeyUp(keyCode, event)
        } else true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!canDispatch) return true
        val handled = supportFragmentManager.fragments
            .filterNotNull()
            .any { fragment -> fragment is DispatchKeyEventDelegate && fragment.isVisible && fragment.onKeyDown(event) }

        return if (!handled) {
            super.onKeyDown(keyCode, event)
        } else true
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (!canDispatch) return true
        val handled = supportFragmentManager.fragments
            .filterNotNull()
            .any { fragment -> fragment is DispatchKeyEventDelegate && fragment.isVisible && fragment.onKeyLongPress(event) }

        return if (!handled) {
            super.onKeyLongPress(keyCode, event)
        } else true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Failures while saving state are ignored.
        kotlin.runCatching {
            // The marker is written before super, so it is in the bundle even when super fails.
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
            super.onSaveInstanceState(outState)
        }
    }

}
