/*
 * Builds the recent list by keeping movies with a recent-added time, sorting them newest first and
 * returning their ids in that order.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity

import io.reactivex.functions.Function

object RecentMoviesIdMapper : Function<List<MovieEntity>, List<String>> {

    override fun apply(it: List<MovieEntity>): List<String> {
        return it.asSequence()
            .filter(HasTimeAddedToRecent)
            .sortedWith(RecentMoviesComparator())
            .map(MovieIdSelector)
            .toList()
    }
}
