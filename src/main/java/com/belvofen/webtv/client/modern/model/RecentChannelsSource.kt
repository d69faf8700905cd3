/*
 * Chooses the recent-channels source from a flag: true gives the repository's recent channels
 * stream, false a single empty list that then completes.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RecentChannelsSource(private val viewModel: TvChannelPlaybackViewModel) :
    Function<Boolean, Observable<List<TvChannel>>> {

    override fun apply(it: Boolean): Observable<List<TvChannel>> {
        return if (it)
            viewModel.tvRepository.recentChannels
        else
            Observable.just(emptyList())
    }
}
