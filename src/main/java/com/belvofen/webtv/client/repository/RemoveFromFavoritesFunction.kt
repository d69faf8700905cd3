/*
 * Maps the current profile to a Completable that clears a movie's favorite mark on the io
 * scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class RemoveFromFavoritesFunction(
        internal val repository: MoviesRepository,
        internal val id: String
) : Function<Nullable<Profile>, CompletableSource> {

    override fun apply(it: Nullable<Profile>): CompletableSource {
        // With no profile or no profile id there is nothing to update, so it completes at once
        // without touching the database.
        return it.value?.id?.let { profileId ->
            Completable.fromAction(RemoveFromFavoritesAction(this, profileId))
                    .subscribeOn(Schedulers.io())
        } ?: Completable.complete()
    }
}
