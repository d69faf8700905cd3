/*
 * Extension helpers that show a fragment in a container with fade animations, an optional shared
 * element and a back-stack entry. Each commit is made with commitAllowingStateLoss. The Fragment
 * versions delegate to their activity's supportFragmentManager and return -1 when the fragment has
 * no activity.
 */
package com.belvofen.webtv.client.modern.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belvofen.webtv.client.R

/**
 * Unlike replace, this keeps the fragment already in the container by hiding it, so its view and
 * state stay alive underneath. When the container is empty it falls back to replace.
 */
fun FragmentManager.add(other: Fragment, sharedElement: View? = null, id: Int = android.R.id.content): Int {
    val trn = beginTransaction()
        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)

    if (sharedElement != null) {
        // A shared element is only registered if it has a transition name; otherwise it is
        // silently skipped.
        ViewCompat.getTransitionName(sharedElement)?.let {
            trn.addSharedElement(sharedElement, it)
        }
    }

    when (val f = findFragmentById(id)) {
        null -> trn.replace(id, other)
        else -> trn.hide(f).add(id, other)
    }

    // Because the transaction is added to the back stack, the returned commit value is its back
    // stack identifier.
    return trn.addToBackStack(null).commitAllowingStateLoss()
}

fun Fragment.add(other: Fragment, sharedElement: View? = null, id: Int = android.R.id.content) =
    activity?.supportFragmentManager?.add(other, sharedElement, id) ?: -1

fun FragmentManager.replace(other: Fragment, sharedElement: View? = null, id: Int = android.R.id.content): Int {
    val trn = beginTransaction()
        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)

    if (sharedElement != null) {
        ViewCompat.getTransitionName(sharedElement)?.let {
            trn.addSharedElement(sharedElement, it)
        }
    }

    // Replacing removes whatever fragments were in the container; going back restores them through
    // the back stack entry.
    return trn.replace(id, other).addToBackStack(null).commitAllowingStateLoss()
}

fun Fragment.replace(other: Fragment, sharedElement: View? = null, id: Int = android.R.id.content) =
    activity?.supportFragmentManager?.replace(other, sharedElement, id) ?: -1

fun Fragment.remove() {
    // This removal is not added to the back stack, so back cannot restore it, and it does nothing
    // when the fragment has no activity.
    activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
}
