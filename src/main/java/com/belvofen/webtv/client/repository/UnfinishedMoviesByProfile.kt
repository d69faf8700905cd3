/*
 * Loads every stored movie entity of the given profile as an observable, running the database
 * query on the io scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.MovieEntity
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class UnfinishedMoviesByProfile(private val parent: RecommendedMovies) : Function<Nullable<Profile>, Observable<List<MovieEntity>>> {
    /**
     * A missing profile or id gives a single empty list, so downstream combining still receives a
     * value.
     */
    override fun apply(it: Nullable<Profile>): Observable<List<MovieEntity>> = it.value?.id?.let {
        parent.repository.db.featuredMoviesDao.all(it).subscribeOn(Schedulers.io()).toObservable()
    } ?: Observable.just(emptyList())
}
