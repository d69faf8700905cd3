/*
 * Maps the current profile to a Completable that clears a channel's favorite mark on the IO
 * scheduler. RemoveChannelFromFavoriteAction reads repository and id back from this object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class RemoveChannelFromFavoriteFunction(
    val repository: TvRepository,
    val id: String
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(it: Nullable<Profile>): CompletableSource {
        val profileId = it.value?.id
        // With no profile or no profile id, nothing is written and the Completable completes at
        // once.
        return if (profileId == null) Completable.complete()
        else Completable
            .fromAction(RemoveChannelFromFavoriteAction(this, profileId))
            .subscribeOn(Schedulers.io())
    }
}
