/*
 * Finishes an episode MediaStream by attaching the audio and subtitle language lists and choosing
 * its screen ratio from two aspect ratio settings. It first calls the new-item refresh methods on
 * the show and season, then returns the same stream instance, mutated.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.repository.database.entity.AspectRatio

import io.reactivex.functions.Function7

class TvShowsEpisodeStreamCombiner :
    Function7<TvShow, TvShowSeason, MediaStream, AspectRatio, AspectRatio?, List<String?>, List<String?>, MediaStream> {
    override fun apply(
        tvShow: TvShow,
        tvShowSeason: TvShowSeason,
        episode: MediaStream,
        aspectRatio: AspectRatio,
        aspectRatio1: AspectRatio,
        audioTracks: List<String?>,
        subtitles: List<String?>
    ) = episode.apply {
        // Called on the show and season passed in; nothing they return is stored on the stream.
        tvShow.refreshNewSeasonsCount()
        tvShowSeason.refreshNewEpisodesCount()
        this.subtitlesLanguages = subtitles
        this.audioLanguages = audioTracks
        // A fixed first setting wins. AUTO keeps the stream's own ratio. DEFAULT uses the second
        // setting only when that setting is 16:9 or 4:3, so (DEFAULT, FOUR_TO_THREE) takes
        // FOUR_TO_THREE.ratio.
        screenRatio = when (aspectRatio) {
            AspectRatio.FOUR_TO_THREE,
            AspectRatio.SIXTEEN_TO_NINE -> aspectRatio.ratio
            AspectRatio.ASPECT_RATIO_AUTO -> episode.screenRatio
            AspectRatio.ASPECT_RATIO_DEFAULT -> if (aspectRatio1 != null)
                when (aspectRatio1) {
                    AspectRatio.SIXTEEN_TO_NINE,
                    AspectRatio.FOUR_TO_THREE -> aspectRatio1.ratio
                    else -> episode.screenRatio
                }
            else episode.screenRatio
        }
    }
}
