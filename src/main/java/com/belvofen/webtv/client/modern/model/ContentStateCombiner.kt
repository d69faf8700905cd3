/*
 * Merges nine upstream values into one ContentState for the channel with the given id. The values
 * are config, channel list, playback flag, stream-or-error, recent, favorite and related channels,
 * current ids, and a programs/profile pair. Besides returning the state, apply writes into the
 * view model on every call: it pushes the EPG flag and sets currentList and mPlaylistUrl. These
 * writes happen before the channel lookup.
 */
package com.belvofen.webtv.client.modern.model

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannel
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.ActionsRow
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.ContentState
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.CurrentRow
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.FavoritesRow
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.RecentsRow
import com.belvofen.webtv.client.modern.model.TvChannelPlaybackViewModel.RelatedRow
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.Nullable

import io.reactivex.functions.Function9

import java.util.NoSuchElementException

class ContentStateCombiner(
    private val viewModel: TvChannelPlaybackViewModel,
    private val channelId: String
) : Function9<Config, List<TvChannel>, Boolean, Any, List<TvChannel>, List<TvChannel>, List<TvChannel>, List<String>, Pair<List<TvChannelProgram>, Nullable<Profile>>, ContentState> {

    override fun apply(
        config: Config,
        channels: List<TvChannel>,
        isPlaying: Boolean,
        streamOrError: Any,
        recent: List<TvChannel>,
        favorite: List<TvChannel>,
        related: List<TvChannel>,
        currentIds: List<String>,
        second: Pair<List<TvChannelProgram>, Nullable<Profile>>
    ): ContentState {
        val (programs, profileHolder) = second

        viewModel.mIsEpgEnabled.onNext(config.epg.isEnabled)

        // currentList follows the order of currentIds and drops ids missing from channels; e.g.
        // ids [b, x, a] with channels [a, b] give [b, a].
        viewModel.currentList =
            currentIds.mapNotNull { id ->
                channels.find { c -> c.id == id }
            }

        // When no id matches, or currentIds is empty, the whole channel list is used instead.
        if (viewModel.currentList.isEmpty()) {
            viewModel.currentList = channels
        }
        // Only a MediaStream yields a URL, its first one; an error, another value or a stream
        // without URLs leaves mPlaylistUrl null.
        viewModel.mPlaylistUrl = (streamOrError as? MediaStream)?.urls?.firstOrNull()

        // An unknown channelId makes apply throw NoSuchElementException after the view model
        // writes above. A Throwable fills sourceError and a MediaStream fills source; any other
        // value leaves both null. The last ActionsRow argument is true when any program is flagged
        // current.
        return channels
            .find { c -> c.id == channelId }
            ?.let { channel ->
                ContentState(
                    channel = channel,
                    sourceError = streamOrError as? Throwable,
                    source = streamOrError as? MediaStream,
                    currentRow = CurrentRow(viewModel.currentList),
                    actionsRow = ActionsRow(
                        viewModel.context,
                        viewModel.playPauseAction,
                        isPlaying,
                        config.epg.isEnabled,
                        programs.indexOfFirst(TvChannelProgram::isCurrent) >= 0
                    ),
                    favoritesRow = FavoritesRow(favorite),
                    recentsRow = RecentsRow(recent),
                    relatedRow = RelatedRow(related),
                    profile = profileHolder.value
                )
            }
            ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
