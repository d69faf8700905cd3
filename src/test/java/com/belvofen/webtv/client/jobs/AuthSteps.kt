package com.belvofen.webtv.client.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.belvofen.webtv.client.Host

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
