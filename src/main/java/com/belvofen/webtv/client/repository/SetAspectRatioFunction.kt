/*
 * Turns the current profile into a Completable that saves a movie's aspect ratio through
 * SetAspectRatioAction on the io scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetAspectRatioFunction(
            internal val repository: MoviesRepository,
            internal val id: String,
            internal val ratio: AspectRatio
) : Function<Nullable<Profile>, CompletableSource> {

    override fun apply(it: Nullable<Profile>): CompletableSource {
        // A null profile or profile id yields an already completed Completable, so nothing is
        // written.
        return it.value?.id?.let { profileId ->
            Completable.fromAction(SetAspectRatioAction(this, profileId)).subscribeOn(Schedulers.io())
        } ?: Completable.complete()
    }
}
