/*
 * Sorts show entities by timeAddedToRecent, newest first, because o2 is passed before o1; entities
 * with a null timestamp land last.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class RecentTvShowDescendingComparator : Comparator<TvShowEntity> {

    override fun compare(o1: TvShowEntity, o2: TvShowEntity) =
        compareValues(o2.timeAddedToRecent, o1.timeAddedToRecent)
}
