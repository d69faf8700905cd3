/*
 * Stamps a channel as recently watched for the given profile by writing the current time into its
 * featured-channels row on the io scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class AddChannelToRecentFunction(
    private val repository: TvRepository,
    private val id: String
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(profile: Nullable<Profile>): CompletableSource {
        // No profile means no write; the returned Completable completes straight away.
        val profileId = profile.value?.id
            ?: return Completable.complete()

        // fromAction defers the read and the write until subscription, so nothing touches the
        // database when apply returns.
        return Completable
            .fromAction {
                // Loads the current row first so only the recent time is updated.
                val entity = repository.db.featuredChannelsDao.getSingle(id, profileId)
                    ?: TvChannelEntity(id, profileId)
                // Milliseconds since the epoch; a later call overwrites the earlier time.
                entity.timeAddedToRecent = System.currentTimeMillis()
                // The whole entity is passed back, so other timestamps read from the existing row
                // go with it.
                repository.db.featuredChannelsDao.insert(entity)
            }
            .subscribeOn(Schedulers.io())
    }
}
