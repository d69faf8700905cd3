/*
 * Turns on subpixel text positioning for an AppCompatTextView at construction.
 */
package com.belvofen.webtv.client

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text view that draws its text with subpixel positioning. */
class SubpixelTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyle) {
    init {
        // OR keeps the flags already set, including those from attributes, and adds the subpixel
        // one.
        paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
    }
}
