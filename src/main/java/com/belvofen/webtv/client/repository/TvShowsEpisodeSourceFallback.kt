/*
 * Reduces a list of media streams to a single stream. The first entry is used and any later
 * entries are ignored. An empty list becomes an ApiException with code 404, whose body is the
 * localized unavailable-stream text taken from the owner repository's context.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.repository.util.ApiException

import io.reactivex.Single
import io.reactivex.functions.Function

internal class TvShowsEpisodeSourceFallback(
    private val owner: TvShowsEpisodeSourceFunction
) :
    Function<List<MediaStream>, Single<MediaStream>> {
    override fun apply(it: List<MediaStream>): Single<MediaStream> {
        // The error is built only on the empty branch, so the string lookup needs the repository
        // context only when nothing was returned.
        return it.firstOrNull().let {
            if (it != null)
                Single.just(it)
            else
                Single.error(
                    ApiException(
                        body = owner
                            .repository
                            .context
                            .getString(R.string.this_stream_is_temporarily_unavailable),
                        code = 404
                    )
                )
        }
    }
}
