/*
 * Chooses presenters for a playback screen, pairing a TvProgramPlaybackRowPresenter for the
 * PlaybackRow with a small-zoom ListRowPresenter for list rows.
 */
package com.belvofen.webtv.client.modern.presenter.selector

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.belvofen.webtv.client.modern.presenter.TvProgramPlaybackRowPresenter

class TvProgramPlaybackPresenterSelector : PresenterSelector() {

    /**
     * Both presenters are created once per selector and reused for every matching row.
     */
    private val playbackRowPresenter = TvProgramPlaybackRowPresenter()
    private val listRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL)

    /**
     * Any item that is neither a PlaybackRow nor a ListRow, null included, throws
     * IllegalArgumentException.
     */
    override fun getPresenter(item: Any?): Presenter =
        when (item) {
            is TvProgramPlaybackRowPresenter.PlaybackRow -> playbackRowPresenter
            is ListRow -> listRowPresenter
            else -> throw IllegalArgumentException("Unsupported item $item")
        }

    override fun getPresenters(): Array<Presenter> = arrayOf(playbackRowPresenter, listRowPresenter)
}
