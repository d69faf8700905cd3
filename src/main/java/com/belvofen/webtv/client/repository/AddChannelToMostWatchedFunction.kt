/*
 * Marks a channel as most-watched for the current profile. It reads or creates the profile's
 * featured-channels row for the channel, sets the most-watched time and writes the row back on the
 * IO scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class AddChannelToMostWatchedFunction(
    private val repository: TvRepository,
    private val id: String
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(profile: Nullable<Profile>): CompletableSource {
        val profileId = profile.value?.id
            ?: return Completable.complete()

        return Completable
            .fromAction {
                // Reusing the stored row carries its other fields, such as the favourite time,
                // into the insert rather than starting from a fresh entity.
                val entity = repository.db.featuredChannelsDao.getSingle(id, profileId)
                    ?: TvChannelEntity(id, profileId)
                entity.timeAddedToMostWatched = System.currentTimeMillis()
                repository.db.featuredChannelsDao.insert(entity)
            }
            .subscribeOn(Schedulers.io())
    }
}
