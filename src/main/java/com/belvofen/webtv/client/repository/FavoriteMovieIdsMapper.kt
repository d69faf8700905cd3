/*
 * Turns stored movie rows into the ids of favourite movies, newest favourite first.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

internal class FavoriteMovieIdsMapper : Function<List<MovieEntity>, List<String>> {
    override fun apply(list: List<MovieEntity>): List<String> {
        // For example, rows A (favourite time 5), B (none) and C (9) give [C, A].
        return list.asSequence()
            .filter(TimeAddedToFavoriteFilter)
            .sortedWith(FavoriteTimeDescendingComparator())
            .map(MovieIdSelector)
            .toList()
    }
}
