/*
 * Chooses a presenter for each row: ListRow items get a ListRowPresenter with small focus zoom,
 * and CustomerRow items get a CustomerRowPresenter wired to the given action listener.
 */
package com.belvofen.webtv.client.modern.presenter.selector

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.belvofen.webtv.client.modern.presenter.CustomerRowPresenter

class ListRowCustomerPresenterSelector(
    onActionClickListener: CustomerRowPresenter.OnActionClickListener
) : PresenterSelector() {

    /**
     * Each presenter is built once per selector and shared by every row of its type.
     */
    private val listRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL)
    private val customerRowPresenter = CustomerRowPresenter(onActionClickListener)

    /**
     * Any other item, null included, throws IllegalArgumentException instead of falling back to a
     * default.
     */
    override fun getPresenter(item: Any?): Presenter = when {
        item is ListRow -> listRowPresenter
        item is CustomerRowPresenter.CustomerRow -> customerRowPresenter
        else -> throw IllegalArgumentException("invalid item: $item")
    }

    override fun getPresenters(): Array<Presenter> = arrayOf(listRowPresenter, customerRowPresenter)
}
