/*
 * Converts Serializable objects to and from bytes through Java object streams, and turns a
 * millisecond span into a localized relative-time string. formatTime picks the first unit whose
 * truncated count is non-zero, checking minutes, then hours, then days, then 30-day months. It
 * fills in the count through plural resources.
 */
package com.belvofen.webtv.client.simple.util

import android.content.Context
import com.belvofen.webtv.client.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.concurrent.TimeUnit

object Convert {
    fun toBytes(serializable: Serializable): ByteArray {
        ByteArrayOutputStream().use { baos ->
            val oos = ObjectOutputStream(baos)
            oos.writeObject(serializable)
            oos.flush()
            return baos.toByteArray()
        }
    }

    fun toSerializable(byteArray: ByteArray): Serializable {
        // If the stored object is not Serializable, the cast throws ClassCastException. Stream and
        // class-loading errors propagate to the caller.
        ObjectInputStream(ByteArrayInputStream(byteArray)).use { ois -> return ois.readObject() as Serializable }
    }

    fun formatTime(context: Context?, millis: Long): String {
        return when {
            // A null context yields an empty string because no resources can be read.
            context == null -> ""
            // Spans under one minute, such as 59,999 ms, give the now string.
            TimeUnit.MILLISECONDS.toMinutes(millis) == 0L ->
                context.getString(R.string.now)
            TimeUnit.MILLISECONDS.toHours(millis) == 0L ->
                TimeUnit.MILLISECONDS.toMinutes(millis).toInt().let { minutes ->
                    context.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
                }
            TimeUnit.MILLISECONDS.toDays(millis) == 0L ->
                TimeUnit.MILLISECONDS.toHours(millis).toInt().let { hours ->
                    context.resources.getQuantityString(R.plurals.hours, hours, hours)
                }
            // Day counts from 1 to 29 are shown as days. From 30 days on they become months: 45
            // days gives 1 month, and 60 days gives 2.
            TimeUnit.MILLISECONDS.toDays(millis) / 30 == 0L ->
                TimeUnit.MILLISECONDS.toDays(millis).toInt().let { days ->
                    context.resources.getQuantityString(R.plurals.days, days, days)
                }
            else -> {
                (TimeUnit.MILLISECONDS.toDays(millis) / 30).toInt().let { months ->
                    context.resources.getQuantityString(R.plurals.months, months, months)
                }
            }
        }
    }
}
