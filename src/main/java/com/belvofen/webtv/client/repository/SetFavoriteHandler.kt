/*
 * Sets a show's favorite state to isFavorite for the current profile. It reads that profile's
 * stored rows for id on the io scheduler, takes the first emission and hands it to FavoriteWriter.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetFavoriteHandler(
    val repository: TvShowsRepository,
    val id: String,
    val isFavorite: Boolean
) : Function<Nullable<Profile>, CompletableSource> {

    /**
     * Without a profile this completes at once and writes nothing.
     */
    override fun apply(it: Nullable<Profile>): CompletableSource = it.value
        ?.let { profile ->
            repository
                .db
                .tvShowsDao
                .get(id, profile.id)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess(FavoriteWriter(this, profile.id))
                .ignoreElement()
        }
        ?: Completable.complete()
}
