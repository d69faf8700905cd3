/*
 * A FrameLayout that passes each newly focused descendant to one callback, set with onChildFocus,
 * after the base class has handled the focus request.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.UiThread

class DispatchFocusFrameLayout : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    /**
     * Only the last listener set is kept, and the default does nothing.
     */
    private var listener: (View) -> Unit = {}

    @UiThread
    fun onChildFocus(listener: (View) -> Unit) {
        this.listener = listener
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // A null focused view skips the callback.
        listener(focused ?: return)
    }
}
