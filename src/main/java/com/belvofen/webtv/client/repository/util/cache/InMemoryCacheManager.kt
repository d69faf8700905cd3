package com.belvofen.webtv.client.repository.util.cache

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Keeps shared [Single]s in memory by key for a limited time.
 */
object InMemoryCacheManager {

    /**
     * Emits whenever the cache content is invalidated
     */
    private val cacheUpdateSubject = BehaviorSubject.createDefault(Unit)

    /**
     * Stores the single, not the value, to deliver the value to all late subscribers
     */
    private val cache = ConcurrentHashMap<String, Single<*>>()

    fun <T> cache(key: String, ttl: Long, single: Single<T>): Observable<T> {
        // Any invalidation, of any key, re-runs this lookup for every subscriber. Keys still
        // cached return the same Single, and distinctUntilChanged drops the repeated value. An
        // error from the source ends this Observable.
        return cacheUpdateSubject
            .switchMapSingle {
                @Suppress("UNCHECKED_CAST")
                cache.getOrPut(key) {
                    /**
                     * Scheduling the invalidation of cache after the specified duration
                     */
                    val disposable = Completable.timer(ttl, TimeUnit.MILLISECONDS)
                        .onErrorComplete()
                        .subscribe {
                            /**
                             * Only this key is invalidated. If subscription is disposed earlier,
                             * this action won't be invoked. No need to have a flag
                             */
                            invalidate(key)
                        }

                    // The ttl timer starts when the entry is created, not when the value arrives.
                    single
                        .doOnError {
                            /**
                             * Passing the error on without caching it to allow fresh calls to happen.
                             *
                             * Without removing a single from the cache, exception would be replayed
                             */
                            disposable.dispose()
                            cache.remove(key)
                        }
                        /**
                         * Shares the result between all subscribers
                         */
                        .cache()
                } as Single<T>
            }.distinctUntilChanged()
    }

    fun invalidate(key: String) {
        // Only signals when an entry was actually removed, so a timer for a key already gone
        // triggers no refresh.
        if (cache.remove(key) != null) {
            /**
             * Triggering an update to all subscribers
             */
            cacheUpdateSubject.onNext(Unit)
        }
    }

    fun invalidate() {
        // Signals even when the cache was already empty.
        cache.clear()
        cacheUpdateSubject.onNext(Unit)
    }
}
