/*
 * Turns a possibly absent profile into a Completable that saves one movie as a favourite for that
 * profile. The write runs in FavoriteMovieAction, which reads the repository and movie id back
 * from this function.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class AddMovieToFavoritesFunction(
    val repository: MoviesRepository,
    val movieId: String,
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(nullableProfile: Nullable<Profile>): CompletableSource {
        // Without a profile or profile id, this returns an already completed Completable and
        // nothing is written. Otherwise the write runs on subscription, on the IO scheduler.
        return nullableProfile.value?.id
            ?.let { profileId -> FavoriteMovieAction(this, profileId) }
            ?.let(Completable::fromAction)
            ?.subscribeOn(Schedulers.io())
            ?: Completable.complete()
    }
}
