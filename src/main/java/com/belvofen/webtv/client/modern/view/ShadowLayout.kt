package com.belvofen.webtv.client.modern.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frame that casts a shadow under its content. */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    init {
        elevation = resources.displayMetrics.density * 4
    }
}
