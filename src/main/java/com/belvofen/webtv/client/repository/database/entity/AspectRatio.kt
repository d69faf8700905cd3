package com.belvofen.webtv.client.repository.database.entity

import androidx.room.TypeConverter

/**
 * Stored by ordinal (preferences and Room columns); ratio 0 keeps the stream's own ratio.
 */
enum class AspectRatio(val ratio: Float) {
    ASPECT_RATIO_DEFAULT(0f),
    ASPECT_RATIO_AUTO(0f),
    FOUR_TO_THREE(4f / 3f),
    SIXTEEN_TO_NINE(16f / 9f);

    class Converter {
        @TypeConverter
        fun toOrdinal(value: AspectRatio): Int = value.ordinal

        @TypeConverter
        fun fromOrdinal(value: Int): AspectRatio = values()[value]
    }
}
