/*
 * A list preference that can store its chosen value as an int, long, float or string instead of
 * only as a string. The storage kind comes from the layout attribute or from the type constructor,
 * and the framework's string read and write calls are converted to and from that kind.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import com.belvofen.webtv.client.R

class AdvancedListPreference : ListPreference {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.AdvancedListPreference
            )
            // Reads the first entry of the styleable array, and a missing attribute keeps string
            // storage.
            storeType = styledAttributes.getInt(0, TYPE_STRING)
            styledAttributes.recycle()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, type: Int) : this(context) {
        storeType = type
    }

    companion object {
        const val TYPE_INT = 0
        const val TYPE_LONG = 1
        const val TYPE_STRING = 2
        const val TYPE_FLOAT = 3
    }

    private var storeType = TYPE_STRING

    /**
     * Text that does not parse is stored as zero, so "abc" under TYPE_INT persists 0.
     */
    override fun persistString(value: String?): Boolean {
        return when (storeType) {
            TYPE_INT -> persistInt(value?.toIntOrNull() ?: 0)
            TYPE_LONG -> persistLong(value?.toLongOrNull() ?: 0L)
            TYPE_STRING -> super.persistString(value)
            TYPE_FLOAT -> persistFloat(value?.toFloatOrNull() ?: 0F)
            else -> throw IllegalArgumentException("Unknown type: $storeType")
        }
    }

    /**
     * The default is parsed the same way, so when nothing is stored a null or unparsable default
     * returns "0" for the numeric kinds.
     */
    override fun getPersistedString(defaultReturnValue: String?): String {
        return when (storeType) {
            TYPE_INT -> getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()
            TYPE_LONG -> getPersistedLong(defaultReturnValue?.toLongOrNull() ?: 0L).toString()
            TYPE_STRING -> super.getPersistedString(defaultReturnValue)
            TYPE_FLOAT -> getPersistedFloat(defaultReturnValue?.toFloatOrNull() ?: 0F).toString()
            else -> throw IllegalArgumentException("Unknown type: $storeType")
        }
    }
}
