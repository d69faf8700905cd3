/*
 * Maps a channel id to a stream of playback states: a loading state first, then states built by
 * ContentStateCombiner from repository and preference streams. Each display preference feeds a
 * switchMap whose switch class picks a real source or an empty list, reaching the view model
 * through this mapper's model field.
 */
package com.belvofen.webtv.client.modern.model

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class ChannelStateMapper(internal val model: TvChannelPlaybackViewModel) :
    Function<String, Observable<out StateViewModel.State>> {
    /**
     * concatArrayEager subscribes both sources at once but emits in order, so loading always comes
     * first. combineLatest emits only after all nine sources have emitted, and onErrorReturn stops
     * a channel source error from ending it.
     */
    override fun apply(channelId: String): Observable<out StateViewModel.State> {
        // A blank id yields one loading state and completes, subscribing to no repository stream.
        return if (channelId.isBlank()) Observable.just(
            TvChannelPlaybackViewModel.LoadingState()
        )
        else Observable.concatArrayEager<StateViewModel.State>(
            Observable.just(TvChannelPlaybackViewModel.LoadingState()),
            Observable.combineLatest(
                model.tvRepository.config,
                model.tvRepository.tvChannels,
                model.tvRepository.isTvChannelFavorite(channelId),
                model.tvRepository.getTvChannelSource(channelId)
                    .map(TvChannelSourceMapper)
                    .onErrorReturn(TvChannelSourceErrorFallback),
                model.preferencesRepository.displayRecentChannels
                    .switchMap(RecentChannelsSource(model)),
                model.preferencesRepository.displayFavoriteChannels
                    .switchMap(FavoriteChannelsSwitch(this)),
                model.preferencesRepository.displayRelatedChannels
                    .switchMap(RelatedChannelsSwitch(this, channelId)),
                model.preferencesRepository.displayCurrentChannelGroup
                    .switchMap(CurrentChannelIdsSwitch(this)),
                Observables.combineLatest(model.mProgram, model.customerRepository.currentProfile),
                ContentStateCombiner(model, channelId)
            ))
    }
}
