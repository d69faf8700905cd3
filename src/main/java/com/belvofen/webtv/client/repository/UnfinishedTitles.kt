/*
 * Converts stored movie entities into titles of movies still in progress, newest first.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import io.reactivex.functions.Function

internal class UnfinishedTitles(private val parent: RecommendedMovies) : Function<List<MovieEntity>, List<VideoTitle>> {

    /**
     * Entities never marked unfinished are skipped before sorting.
     */
    override fun apply(list: List<MovieEntity>) = list
            .filter { it.timeAddedToUnfinished != null }
            .sortedWith(MovieByTimeAddedDescending())
            .map {
                // Finished titles get a blank id and are dropped by the filter below
                if (it.playbackPosition + MoviesRepository.WATCHED_MOVIE_POSITION_VISIBILITY_THRESHOLD >= it.totalDuration) {
                    VideoTitle()
                } else {
                    // Each title is fetched synchronously with blockingFirst; a failed fetch
                    // becomes a blank title, which the final filter removes.
                    parent.repository.getMovie(it.movieId).onErrorReturn(EmptyTitleOnError).blockingFirst()
                }
            }
            .filter { it.id.isNotBlank() }
}
