/*
 * Chooses row presenters for a details screen. A DetailsOverviewRow gets the full-width presenter
 * built from the given description and logo presenters; any other item gets one shared
 * ListRowPresenter.
 */
package com.belvofen.webtv.client.modern.presenter.selector

import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/** Details row at full width with the given description and logo presenters; list rows below it. */
class DetailsOverviewListRowPresenterSelector(
    detailsPresenter: Presenter,
    logoPresenter: DetailsOverviewLogoPresenter
) : PresenterSelector() {

    /**
     * Public, so the screen can configure the full-width presenter further after building the
     * selector.
     */
    val fullWidthPresenter = FullWidthDetailsOverviewRowPresenter(detailsPresenter, logoPresenter)
    private val listRowPresenter = ListRowPresenter()

    override fun getPresenter(item: Any?): Presenter =
        if (item is DetailsOverviewRow) fullWidthPresenter else listRowPresenter

    /**
     * Lists both presenters, so the adapter knows every view type it may meet.
     */
    override fun getPresenters(): Array<Presenter> = arrayOf(fullWidthPresenter, listRowPresenter)
}
