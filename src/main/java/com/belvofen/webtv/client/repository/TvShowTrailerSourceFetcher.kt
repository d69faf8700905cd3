/*
 * Given the private API, requests the media stream for the trailer at trailerIndex of the show
 * with the given id, as a single result.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream

import io.reactivex.Single
import io.reactivex.functions.Function

internal class TvShowTrailerSourceFetcher(
    private val id: String,
    private val trailerIndex: Int
) : Function<PrivateApi, Single<MediaStream>> {
    override fun apply(it: PrivateApi): Single<MediaStream> {
        return it.getTvShowTrailer(id, trailerIndex)
    }
}
