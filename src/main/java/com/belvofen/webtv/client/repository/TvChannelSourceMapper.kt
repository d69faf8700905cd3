/*
 * Fetches the sources for one channel and emits the first stream listed under that id. It fails
 * with a 404 ApiException carrying a localized message otherwise.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.common.IdRequest
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.repository.util.ApiException
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class TvChannelSourceMapper(
    private val repository: TvRepository,
    private val channelId: String
) : Function<PrivateApi, Observable<MediaStream>> {
    override fun apply(api: PrivateApi): Observable<MediaStream> {
        val exception = ApiException(
            repository.context.getString(R.string.this_stream_is_temporarily_unavailable),
            404
        )
        // A missing key and an empty list both throw inside map, which becomes an onError on the
        // returned Observable.
        return api.getTvSourcesById(IdRequest(channelId)).map { map -> map[channelId]?.firstOrNull() ?: throw exception }
    }
}
