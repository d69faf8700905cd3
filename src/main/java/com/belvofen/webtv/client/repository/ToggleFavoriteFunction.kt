/*
 * Maps the current profile to a Single that toggles a movie's favorite state on the io scheduler
 * and emits the new state.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class ToggleFavoriteFunction(
        internal val repository: MoviesRepository,
        internal val id: String
) : Function<Nullable<Profile>, Single<Boolean>> {

    override fun apply(it: Nullable<Profile>): Single<Boolean> {
        // With no profile id it emits false without writing anything.
        return it.value?.id?.let { profileId ->
            Single.fromCallable(ToggleFavoriteCallable(this, profileId))
                    .subscribeOn(Schedulers.io())
        } ?: Single.just(false)
    }
}
