/*
 * A LinearLayout that implements Checkable, so state-list drawables on it can react to being
 * checked. setChecked updates the flag and refreshes the drawable state, and onCreateDrawableState
 * appends the activated and checked states only while the flag is true.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

class CheckedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Checkable {

    override fun isChecked(): Boolean = mIsChecked
    private var mIsChecked = false

    override fun toggle() {
        isChecked = !isChecked
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value again does nothing.
        if (mIsChecked == checked) {
            return
        }
        mIsChecked = checked
        invalidate()
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slots hold the two merged states, which need free space in the array.
        val drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.size)
        if (mIsChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_activated, android.R.attr.state_checked)
    }
}
