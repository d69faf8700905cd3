/*
 * Converts density-independent pixels to whole pixels using the system display metrics, dropping
 * any fraction.
 */
package com.belvofen.webtv.client.modern.util

import android.content.res.Resources
import android.util.TypedValue

object Convert {
    fun toPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
}
