/*
 * Builds the Completable that unfavorites show id for the given profile. With no profile or
 * profile id it completes at once; otherwise it reads the show's rows on the io scheduler, takes
 * only the first emitted list and runs RemoveFromFavoriteSaver on it before completing.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class RemoveTvShowFromFavoriteFunction(
    private val repository: TvShowsRepository,
    private val id: String
) : Function<Nullable<Profile>, CompletableSource> {

    override fun apply(it: Nullable<Profile>) =
        it.value?.id?.let { profileId ->
            repository.db.tvShowsDao.get(id, profileId)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess(RemoveFromFavoriteSaver(repository, id, profileId))
                .ignoreElement()
        } ?: Completable.complete()
}
