/*
 * Builds the recommended-titles stream for a requested count by merging three sources: the current
 * profile's unfinished titles, favorite movies and popular movies. RecommendedMoviesCombiner does
 * the merging.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RecommendedMovies(
        internal val repository: MoviesRepository
) : Function<Int, Observable<List<VideoTitle>>> {

    override fun apply(count: Int): Observable<List<VideoTitle>> {
        // switchMap drops the previous profile's database query whenever the current profile
        // changes.
        val unfinishedMovies = repository.customerRepository.currentProfile
                .switchMap(UnfinishedMoviesByProfile(this))
                .map(UnfinishedTitles(this)) //<< List<VideoTitle>

        val favoriteMovies = repository.favoriteMovies
        val popularMovies = repository.popularMovies

        // combineLatest emits only after all three streams have emitted once, then again on every
        // later emission from any of them.
        return Observable.combineLatest<List<VideoTitle>, List<VideoTitle>, List<VideoTitle>, List<VideoTitle>>(
                unfinishedMovies,
                favoriteMovies,
                popularMovies,
                RecommendedMoviesCombiner(count)
        )
    }
}
