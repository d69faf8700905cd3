/*
 * Compares items as movie entities by recent-added time, and any element that is not a MovieEntity
 * makes the cast throw.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

class RecentMoviesComparator<T> : Comparator<T> {

    // Most recently added first
    override fun compare(p0: T?, p1: T?): Int {
        val timeAddedToRecent1 = (p0 as MovieEntity).timeAddedToRecent
        val timeAddedToRecent2 = (p1 as MovieEntity).timeAddedToRecent
        // Swapping the arguments gives descending order, and null timestamps sort last.
        return compareValues(timeAddedToRecent2, timeAddedToRecent1)
    }
}
