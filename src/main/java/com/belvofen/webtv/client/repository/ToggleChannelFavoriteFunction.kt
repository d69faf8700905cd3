/*
 * Maps the current profile to a Single that toggles a channel's favorite state on the IO scheduler
 * and emits the new state.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class ToggleChannelFavoriteFunction(
    val repository: TvRepository,
    val id: String
) : Function<Nullable<Profile>, Single<Boolean>> {
    override fun apply(it: Nullable<Profile>): Single<Boolean> {
        val profileId = it.value?.id
        // With no profile id, it emits false without touching the database.
        return if (profileId == null) Single.just(false)
        else Single
            .fromCallable(ToggleChannelFavoriteCallable(this, profileId))
            .subscribeOn(Schedulers.io())
    }
}
