/*
 * Merges preferences into a media stream by setting its audio and subtitle language lists and
 * choosing its screen ratio. It returns the same, mutated stream. Fixed ratios replace the
 * stream's own ratio, and AUTO keeps it. DEFAULT defers to the second preference and falls back to
 * the stream's ratio when that is also AUTO or DEFAULT.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.api.entities.contentitem.MediaStream
import com.belvofen.webtv.client.repository.database.entity.AspectRatio
import io.reactivex.functions.Function5

class TvChannelSourceCombiner :
    Function5<MediaStream, AspectRatio, AspectRatio?, List<String>, List<String>, MediaStream> {
    override fun apply(
        channel: MediaStream,
        aspectRatio: AspectRatio,
        aspectRatioDefault: AspectRatio,
        audioLanguages: List<String>,
        subtitlesLanguages: List<String>
    ): MediaStream {
        channel.audioLanguages = audioLanguages
        channel.subtitlesLanguages = subtitlesLanguages
        val screenRatioValue = when (aspectRatio) {
            AspectRatio.FOUR_TO_THREE,
            AspectRatio.SIXTEEN_TO_NINE,
            -> aspectRatio.ratio
            AspectRatio.ASPECT_RATIO_AUTO -> channel.screenRatio
            AspectRatio.ASPECT_RATIO_DEFAULT -> {
                when (aspectRatioDefault) {
                    AspectRatio.ASPECT_RATIO_AUTO,
                    AspectRatio.ASPECT_RATIO_DEFAULT,
                    -> channel.screenRatio
                    else -> aspectRatioDefault!!.ratio
                }
            }
            else -> channel.screenRatio
        }
        channel.screenRatio = screenRatioValue
        return channel
    }
}
