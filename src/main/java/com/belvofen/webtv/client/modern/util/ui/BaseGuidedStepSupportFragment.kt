/*
 * A base leanback guided-step fragment that can put a loading overlay over its step content and
 * lock the actions while the overlay is up. setProgressVisible pushes the state into a
 * BehaviorSubject, which onCreateView ties to the content's alpha and to a ProgressBarManager. It
 * also enables or disables the actions: at once the first time, and after that through a 200 ms
 * delay on a main-thread handler. The id-based helpers look up an action, let the caller change it
 * and refresh its row.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.GuidedAction

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind

import io.reactivex.subjects.BehaviorSubject

open class BaseGuidedStepSupportFragment : GuidedStepSupportFragment(), OnBackPressedDelegate {

    /**
     * Main-looper handler that runs the delayed action-lock updates.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Current overlay state, starting hidden; setProgressVisible compares against its value to
     * skip repeated calls.
     */
    private val isProgressVisible = BehaviorSubject.createDefault(false)
    /**
     * Set after the first state change; every later change delays its action locking.
     */
    private var progressShown = false
    /**
     * Pending lock update, kept so that a newer call can remove it from the handler before posting
     * its own.
     */
    private var progressAction: Runnable? = null

    override fun onProvideTheme() = R.style.AppTheme_GuidedStep

    /**
     * Turns the id into a row position and does nothing for ids that have no action (negative
     * position).
     */
    fun notifyActionChanged(id: Long) {
        val position = findActionPositionById(id)
        if (position < 0) {
            return
        }
        notifyActionChanged(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
                ?: return null

        // A zero initial delay makes the spinner appear as soon as show is called.
        val manager = ProgressBarManager()
        manager.initialDelay = 0L
        val fragmentContainer = view.findViewById<View>(R.id.content_fragment) as ViewGroup
        val progressBar = inflater.inflate(R.layout.view_loading, fragmentContainer, false)

        // Fade the step content out while the progress bar is shown
        fragmentContainer.getChildAt(0).bind(isProgressVisible) {
            if (it) {
                animate().alpha(0f).start()
                manager.show()
            } else {
                animate().alpha(1f).start()
                manager.hide()
            }
        }

        // The bind above took child 0 before this insert; if the bar were added at index 0 first,
        // the fade would target the bar itself.
        fragmentContainer.addView(progressBar, 0)
        manager.setRootView(fragmentContainer)
        manager.setProgressBarView(progressBar as ViewGroup)

        return view
    }

    /**
     * Returns null and changes nothing when no action has this id; otherwise it applies modify and
     * refreshes that row.
     */
    fun findAction(id: Long, modify: GuidedAction.() -> Unit): GuidedAction? {
        val action = findActionById(id)
        action ?: return null
        modify(action)
        notifyActionChanged(id)
        return action
    }

    fun GuidedAction.edit(modify: GuidedAction.() -> Unit) {
        modify()
        notifyActionChanged(id)
    }

    fun setProgressVisible(
            isVisible: Boolean,
            vararg notBlockActions: Long
    ) {
        if (isProgressVisible.value == isVisible) {
            return
        }

        isProgressVisible.onNext(isVisible)

        // Example: true, then false 50 ms later, then true 100 ms later. The first call locks at
        // once, the second posts a 200 ms update, and the third removes that update and posts its
        // own, so only the last state is applied.
        if (!progressShown) {
            setProgressVisibleInternal(isVisible, notBlockActions)
            progressShown = true
        } else {
            progressAction?.let { handler.removeCallbacks(it) }
            progressAction = Runnable { setProgressVisibleInternal(isVisible, notBlockActions) }
            handler.postDelayed(progressAction!!, 200L)
        }
    }

    private fun setProgressVisibleInternal(isVisible: Boolean, notBlockActions: LongArray) {
        actions.forEachIndexed { index, action ->
            if (action.id !in notBlockActions) {
                action.isEnabled = !isVisible
                notifyActionChanged(index)
            }
        }
    }
}
