/*
 * Sorts movie rows by favourite time, newest first. The swapped arguments also place rows without
 * a favourite time last.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import java.util.Comparator

internal class FavoriteTimeDescendingComparator : Comparator<MovieEntity> {
    override fun compare(o1: MovieEntity, o2: MovieEntity): Int {
        return compareValues(o2.timeAddedToFavorite, o1.timeAddedToFavorite)
    }
}
