/*
 * Orders entities newest first by timeAddedToRecent by swapping compareValues' arguments;
 * compareValues ranks null lowest, so null timestamps sort last.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.TvShowEntity
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class RecentEpisodeDescendingComparator : Comparator<TvShowEntity> {

    override fun compare(o1: TvShowEntity, o2: TvShowEntity) =
        compareValues(o2.timeAddedToRecent, o1.timeAddedToRecent)
}
