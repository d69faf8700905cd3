package com.belvofen.webtv.client.jobs

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.belvofen.webtv.client.Host

/** Shared steps of the sign-in job tests: the screen shown, keys, typing into the focused field. */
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
