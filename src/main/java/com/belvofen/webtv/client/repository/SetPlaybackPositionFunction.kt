/*
 * Maps the current profile to a Completable that saves a movie's playback position and duration.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SetPlaybackPositionFunction(
            internal val repository: MoviesRepository,
            internal val id: String,
            internal val position: Long,
            internal val duration: Long
) : Function<Nullable<Profile>, CompletableSource> {

    override fun apply(it: Nullable<Profile>): CompletableSource {
        // Without a profile id it completes immediately; otherwise the database write runs on the
        // io scheduler when subscribed.
        return it.value?.id?.let { profileId ->
            Completable.fromAction(SetPlaybackPositionAction(this, profileId)).subscribeOn(Schedulers.io())
        } ?: Completable.complete()
    }
}
