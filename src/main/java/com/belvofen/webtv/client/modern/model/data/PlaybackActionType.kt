/*
 * Closed set of playback control actions: stateless actions are singleton objects, while favorites
 * and play/pause carry their state as data classes.
 */
package com.belvofen.webtv.client.modern.model.data

import androidx.lifecycle.MutableLiveData

interface PlaybackActionType {

    object ActionInfo : PlaybackActionType
    object ActionProgramGuide : PlaybackActionType
    object ActionChannelSettings : PlaybackActionType
    object ActionSwitchSubtitlesAndAudio : PlaybackActionType
    object ActionSearch : PlaybackActionType

    data class ActionFavorites(val isFavorite: Boolean) : PlaybackActionType

    /**
     * Each default instance gets its own LiveData starting at false.
     */
    data class ActionPlayPause(val isPlaying: MutableLiveData<Boolean> = MutableLiveData(false)) : PlaybackActionType
}
