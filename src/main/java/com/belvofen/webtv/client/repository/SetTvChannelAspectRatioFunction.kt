/*
 * Maps the current profile to a Completable that saves ratio for channel id. The write runs in
 * SetTvChannelAspectRatioAction on the IO scheduler, which reads repository, id and ratio from
 * this object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetTvChannelAspectRatioFunction(
    val repository: TvRepository,
    val id: String,
    val ratio: AspectRatio
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(it: Nullable<Profile>): CompletableSource {
        val profileId = it.value?.id
        // Without a profile id, the result completes at once and nothing is stored.
        return if (profileId == null) Completable.complete()
        else Completable
            .fromAction(SetTvChannelAspectRatioAction(this, profileId))
            .subscribeOn(Schedulers.io())
    }
}
