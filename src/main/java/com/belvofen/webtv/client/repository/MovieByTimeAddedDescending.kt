/*
 * Orders movie entities newest first by the time they were added to unfinished; because the
 * arguments are swapped in compareValues, null times sort last.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

internal class MovieByTimeAddedDescending : Comparator<MovieEntity> {
    override fun compare(first: MovieEntity, second: MovieEntity): Int =
            compareValues(second.timeAddedToUnfinished, first.timeAddedToUnfinished)
}
