/*
 * Turns a millisecond span into a short localized phrase in the largest whole unit that fits,
 * truncating toward zero: 90 minutes gives 1 hour, 45 days gives 1 month.
 */
package com.belvofen.webtv.client.modern.util

import android.content.Context
import com.belvofen.webtv.client.R
import java.util.concurrent.TimeUnit

object DateUtil {
    fun formatTime(context: Context?, millis: Long): String {
        // A missing context yields an empty string rather than failing.
        return if (context == null) {
            ""
        } else if (TimeUnit.MILLISECONDS.toMinutes(millis) == 0L) {
            // Anything under one whole minute, including 59 seconds, reads as now.
            context.getString(R.string.now)
        } else if (TimeUnit.MILLISECONDS.toHours(millis) == 0L) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toInt()
            context.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
        } else if (TimeUnit.MILLISECONDS.toDays(millis) == 0L) {
            val hours = TimeUnit.MILLISECONDS.toHours(millis).toInt()
            context.resources.getQuantityString(R.plurals.hours, hours, hours)
        } else if (TimeUnit.MILLISECONDS.toDays(millis) / 30 == 0L) {
            val days = TimeUnit.MILLISECONDS.toDays(millis).toInt()
            context.resources.getQuantityString(R.plurals.days, days, days)
        } else {
            // Months are approximated as 30 days
            val months = (TimeUnit.MILLISECONDS.toDays(millis) / 30).toInt()
            context.resources.getQuantityString(R.plurals.months, months, months)
        }
    }
}
