/*
 * Fetches the stream sources for one movie id through the private API on the IO scheduler and
 * emits only the first source.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class MovieSourceLoader(
    private val id: String
) : Function<PrivateApi, Observable<MediaStream>> {

    override fun apply(api: PrivateApi): Observable<MediaStream> = api.getMovieSource(id)
        .map { it.firstOrNull() ?: throw NoSuchElementException() }
        .subscribeOn(Schedulers.io())
}
