/*
 * Fetches the stream for one program of a channel through the private API and turns an unusable
 * answer into an error. The first returned MediaStream is passed on only when it has at least one
 * url. An empty response, or a stream without urls, becomes an ApiException that carries the
 * localized stream-unavailable message from the repository's context and the code 404.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.repository.util.ApiException
import io.reactivex.Single
import io.reactivex.functions.Function

internal class TvProgramSourceFunction(
    private val repository: TvRepository,
    private val channelId: String,
    private val programId: String
) : Function<PrivateApi, Single<MediaStream>> {

    override fun apply(api: PrivateApi): Single<MediaStream> =
        api.getTvProgramSource(channelId, programId)
            .flatMap {
                val mediaStream = it.firstOrNull()
                if (mediaStream != null && mediaStream.urls.isNotEmpty()) {
                    Single.just(mediaStream)
                } else {
                    Single.error<MediaStream>(
                        ApiException(
                            repository.context.getString(R.string.this_stream_is_temporarily_unavailable),
                            404
                        )
                    )
                }
            }

}
