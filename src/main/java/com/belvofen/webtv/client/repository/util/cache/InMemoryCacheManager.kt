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

    fun <T> cache(key: String, ttl: Long, single: Single<T>): Observable<T> = cache(key, { _: T -> ttl }, single)

    /**
     * As above, with the TTL that the value itself gives, such as a config that holds its own TTL
     */
    fun <T> cache(key: String, ttl: (T) -> Long, single: Single<T>): Observable<T> {
        // Any invalidation, of any key, re-runs this lookup for every subscriber. Keys still
        // cached return the same Single, and distinctUntilChanged drops the repeated value. An
        // error from the source ends this Observable.
        return cacheUpdateSubject
            .switchMapSingle {
                @Suppress("UNCHECKED_CAST")
                cache.getOrPut(key) {
                    single
                        .doOnError {
                            /**
                             * Passing the error on without caching it to allow fresh calls to happen.
                             *
                             * Without removing a single from the cache, exception would be replayed
                             */
                            cache.remove(key)
                        }
                        /**
                         * Shares the result between all subscribers
                         */
                        .cache()
                        .also { shared ->
                            /**
                             * Scheduling the invalidation of cache after the specified duration,
                             * counted from the value's arrival. After an error nothing is scheduled
                             */
                            shared.flatMapCompletable { Completable.timer(ttl(it), TimeUnit.MILLISECONDS) }
                                .subscribe({ if (cache.remove(key, shared)) cacheUpdateSubject.onNext(Unit) }, { })
                        }
                } as Single<T>
            }.distinctUntilChanged()
    }

    fun invalidate(key: String) {
        // Only signals when an entry was actually removed.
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
