/*
 * Maps the current profile to a Completable that records time for channel id on the IO scheduler.
 * SetChannelWatchedTimeAction reads repository, id and time back from this object.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetChannelWatchedTimeFunction(
    val repository: TvRepository,
    val id: String,
    val time: Long
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(it: Nullable<Profile>): CompletableSource {
        val profileId = it.value?.id
        // Without a profile id, it completes at once and nothing is stored.
        return if (profileId == null) Completable.complete()
        else Completable
            .fromAction(SetChannelWatchedTimeAction(this, profileId))
            .subscribeOn(Schedulers.io())
    }
}
