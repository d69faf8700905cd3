/*
 * Extension functions that open a fragment from an activity or from a fragment: add goes through
 * the imported FragmentManager helper, replace swaps the activity's content container, and pop
 * undoes the last back-stack entry.
 */
package com.belvofen.webtv.client.simple.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belvofen.webtv.client.modern.util.add as addTo

// Screen navigation of the simple UI, over the activity's content container (modern/util/FragmentUtil does the work).
fun FragmentActivity.add(other: Fragment) = supportFragmentManager.addTo(other)

/**
 * Returns -1 when the fragment has no activity.
 */
fun Fragment.add(other: Fragment) = activity?.add(other) ?: -1

/**
 * Without a distinct JVM name, this function and Fragment.add would both compile to a static
 * add(Fragment, Fragment) and clash.
 */
@JvmName("addFrom")
fun add(from: Fragment, other: Fragment) = from.add(other)

fun FragmentActivity.replace(other: Fragment, addToBackStack: Boolean = true): Int {
    val trn = supportFragmentManager.beginTransaction().replace(android.R.id.content, other)
    if (addToBackStack) trn.addToBackStack(null)
    // The result is the back-stack entry's id, or negative when addToBackStack was skipped.
    return trn.commitAllowingStateLoss()
}

fun Fragment.replace(other: Fragment, addToBackStack: Boolean = true) = activity?.replace(other, addToBackStack) ?: -1

fun Fragment.pop() {
    activity?.supportFragmentManager?.popBackStack()
}
