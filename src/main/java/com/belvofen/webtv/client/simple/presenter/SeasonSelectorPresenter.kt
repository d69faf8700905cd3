/*
 * Shows season entries in a selector list: each row has the season title, is marked selected when
 * its id matches selectedSeasonId, shows an arrow only while focused, and passes clicks to the
 * callback.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class SeasonSelectorPresenter(private val onClick: (TvShowSeason) -> Unit) : ItemPresenter<TvShowSeason> {

    /**
     * This value is read only in onBindView, so changing it affects only rows bound afterwards;
     * while it is null, no row with a non-null id is marked selected.
     */
    var selectedSeasonId: String? = null

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_season_selector_item, parent, false).apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v.findViewById<ImageViewCompat>(R.id.arrow).visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onBindView(view: View, item: TvShowSeason, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.seasonTitle).text = item.title
        view.isSelected = selectedSeasonId == item.id
        view.setOnClickListener { onClick(item) }
    }

}
