/*
 * Looks up where playback of a given episode stopped for the current profile, reading the show's
 * stored rows on the io scheduler.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class ProfileLastPositionLookup(
    private val repository: TvShowsRepository,
    private val tvShowId: String,
    val episodeId: String,
) : io.reactivex.functions.Function<Nullable<Profile>, Maybe<Long>> {
    /**
     * Only the first database emission is used. No profile or id gives 0L, and an empty source
     * completes the Maybe with no value.
     */
    override fun apply(it: Nullable<Profile>): Maybe<Long> = it.value?.id?.let { id ->
        repository.db.tvShowsDao.get(tvShowId, id).subscribeOn(Schedulers.io()).firstElement()
            .map(LastEpisodePositionFromEntity(this))
    } ?: Maybe.just(0L)
}
