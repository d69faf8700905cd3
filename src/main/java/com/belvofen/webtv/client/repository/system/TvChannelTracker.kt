/*
 * Records per-profile watch time for TV channels in the local database: opening a channel stamps
 * its open time, and closing it adds the elapsed time to a running total. Both methods read the
 * current profile once and do nothing when no profile is set. Database work runs on the IO
 * scheduler.
 */
package com.belvofen.webtv.client.repository.system

import android.content.Context
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.TvChannelEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TvChannelTracker(
    private val context: Context
) {

    private val customerRepository = CustomerRepository.getInstance(context)
    private val db = AppDatabase.getInstance(context)

    /**
     * Creates the row on first open, while an existing row keeps its watchedTime and only gets a
     * fresh open timestamp.
     */
    fun notifyChannelOpened(id: String): Completable {
        return customerRepository.currentProfile
            .firstElement()
            .flatMapCompletable {
                val profileId = it.value?.id ?: return@flatMapCompletable Completable.complete()
                Completable.fromAction {
                    val entity = db.featuredChannelsDao.getSingle(id, profileId)
                        ?: TvChannelEntity(id, profileId)
                    entity.timeAddedToMostWatched = System.currentTimeMillis()
                    db.featuredChannelsDao.insert(entity)
                }
                    .subscribeOn(Schedulers.io())
            }
    }

    fun notifyChannelClosed(id: String): Completable {
        return customerRepository.currentProfile
            .firstElement()
            .flatMapCompletable {
                val profileId = it.value?.id ?: return@flatMapCompletable Completable.complete()
                Completable.fromAction {
                    val entity = db.featuredChannelsDao.getSingle(id, profileId) ?: return@fromAction
                    val openedAt = entity.timeAddedToMostWatched ?: return@fromAction
                    // Time since the last open stamp. For example, closing 90 s after opening
                    // gives 90000 ms, which is under the two-minute cutoff and is dropped, while
                    // closing after 5 minutes adds 300000 ms.
                    val watched = System.currentTimeMillis() - openedAt
                    // Short views are not counted
                    if (watched <= MIN_TRACK_TIME) return@fromAction
                    entity.watchedTime = entity.watchedTime + watched
                    db.featuredChannelsDao.insert(entity)
                }
                    .subscribeOn(Schedulers.io())
            }
    }

    companion object {
        private val MIN_TRACK_TIME = TimeUnit.MINUTES.toMillis(2)
    }
}
