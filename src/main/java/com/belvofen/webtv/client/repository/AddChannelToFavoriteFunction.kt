/*
 * Records a channel as a favourite for the current profile. It takes the profile emitted upstream,
 * reads that profile's row for the channel or creates a new one, stamps the favourite time and
 * writes the row back, with the database work running on the IO scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class AddChannelToFavoriteFunction(
    private val repository: TvRepository,
    private val id: String
) : Function<Nullable<Profile>, CompletableSource> {
    override fun apply(profile: Nullable<Profile>): CompletableSource {
        // With no profile there is nothing to record, so the chain completes at once without
        // touching the database.
        val profileId = profile.value?.id
            ?: return Completable.complete()

        return Completable
            .fromAction {
                val entity = repository.db.featuredChannelsDao.getSingle(id, profileId)
                    ?: TvChannelEntity(id, profileId)
                entity.timeAddedToFavorite = System.currentTimeMillis()
                repository.db.featuredChannelsDao.insert(entity)
            }
            .subscribeOn(Schedulers.io())
    }
}
