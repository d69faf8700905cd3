/*
 * Chooses presenters for rows that mix content lists with error rows. ErrorRow items go to an
 * ErrorPresenter that reports retries to the given listener. UnelevatedListRow is a ListRow
 * subclass that selects a flat presenter, while plain ListRows keep small focus zoom.
 */
package com.belvofen.webtv.client.modern.presenter.selector

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.belvofen.webtv.client.modern.model.data.ErrorRow
import com.belvofen.webtv.client.modern.presenter.ErrorPresenter

class ListRowErrorPresenterSelector(onRetryListener: ErrorPresenter.OnRetryListener) : PresenterSelector() {

    /** List row shown without zoom, shadow or rounded corners. */
    class UnelevatedListRow : ListRow {
        constructor(header: HeaderItem?, adapter: ObjectAdapter?) : super(header, adapter)
        constructor(id: Long, header: HeaderItem?, adapter: ObjectAdapter?) : super(id, header, adapter)
        constructor(adapter: ObjectAdapter?) : super(adapter)
    }

    /**
     * Zoom, shadow and child rounded corners are all turned off, so focus leaves these rows
     * visually unchanged.
     */
    private val unelevatedListRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE).apply {
        shadowEnabled = false
        enableChildRoundedCorners(false)
    }
    private val listRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL)
    private val errorPresenter = ErrorPresenter(onRetryListener)

    /**
     * UnelevatedListRow must be matched before ListRow; since it is a ListRow, swapping the two
     * branches would send it to the zoomed presenter.
     */
    override fun getPresenter(item: Any?): Presenter = when (item) {
        is UnelevatedListRow -> unelevatedListRowPresenter
        is ListRow -> listRowPresenter
        is ErrorRow -> errorPresenter
        else -> throw IllegalAccessException("Invalid item $item")
    }

    /**
     * Lists every presenter that getPresenter can return, so all three row kinds are known up
     * front.
     */
    override fun getPresenters(): Array<Presenter> =
        arrayOf(unelevatedListRowPresenter, listRowPresenter, errorPresenter)
}
