/*
 * Flips a show's favorite state for the current profile. It follows the same read-then-write path
 * as SetFavoriteHandler but passes the first emitted row list to ToggleFavoriteWriter.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class ToggleFavoriteHandler(
    val repository: TvShowsRepository,
    val id: String
) : Function<Nullable<Profile>, CompletableSource> {

    /**
     * A missing profile gives an already completed source, so no row is read or written.
     */
    override fun apply(it: Nullable<Profile>): CompletableSource = it.value
        ?.let { profile ->
            repository
                .db
                .tvShowsDao
                .get(id, profile.id)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess(ToggleFavoriteWriter(this, profile.id))
                .ignoreElement()
        }
        ?: Completable.complete()
}
