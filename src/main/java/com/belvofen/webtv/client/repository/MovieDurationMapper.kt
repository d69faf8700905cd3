/*
 * Reduces stored movie rows to one duration, reading only the first row and using the default when
 * the list is empty.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

internal class MovieDurationMapper(
    private val defaultValue: Long
) : Function<List<MovieEntity>, Long> {

    // A stored duration of zero is treated as unknown
    override fun apply(it: List<MovieEntity>) = (it.firstOrNull()?.totalDuration ?: defaultValue)
        .run {
            // With a default of 5400, no rows gives 5400, a stored 0 also gives 5400, and a stored
            // 3600 gives 3600.
            if (this == 0L) defaultValue else this
        }
}
