/*
 * Produces the Completable that stores an aspect ratio for one episode and profile, following the
 * same steps as RemoveTvShowFromFavoriteFunction but against the episodes DAO. A missing profile
 * or profile id yields an already-completed Completable.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetEpisodeAspectRatioFunction(
    private val repository: TvShowsRepository,
    private val episodeId: String,
    private val aspectRatio: AspectRatio
) : Function<Nullable<Profile>, CompletableSource> {

    override fun apply(it: Nullable<Profile>) =
        it.value?.id?.let { profileId ->
            repository.db.tvEpisodesDao.get(episodeId, profileId)
                .subscribeOn(Schedulers.io())
                .firstElement()
                .doOnSuccess(
                    SetEpisodeAspectRatioSaver(
                        repository,
                        episodeId,
                        aspectRatio,
                        profileId
                    )
                )
                .ignoreElement()
        } ?: Completable.complete()
}
