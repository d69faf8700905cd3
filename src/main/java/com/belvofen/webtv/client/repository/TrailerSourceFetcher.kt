/*
 * Given the private API, it requests the trailer source stream for one fixed movie id and one
 * fixed trailer index.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.Observable
import io.reactivex.functions.Function

class TrailerSourceFetcher(
    private val movieId: String,
    private val index: Int
) : Function<PrivateApi, Observable<MediaStream>> {

    override fun apply(it: PrivateApi): Observable<MediaStream> {
        return it.getMovieTrailerSource(movieId, index)
    }
}
