/*
 * Renders one EPG programme entry with its title, time label and description. It also shows a
 * progress bar that refreshes itself every second while the view is bound. onUnbindView stops
 * those refreshes through unbindAll.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.channel.tv.TvChannelProgram
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.unbindAll

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class TvChannelProgramPresenter : ItemPresenter<TvChannelProgram> {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.view_epg_program, parent, false)
    }

    override fun onBindView(view: View, item: TvChannelProgram, position: Int, totalCount: Int) {
        view.findViewById<TextView>(R.id.name).text = item.title
        view.findViewById<TextView>(R.id.time).text = item.getTimeLabel(view.context)
        view.findViewById<TextView>(R.id.description).text = item.description
        // interval(0, 1, SECONDS) emits at once and then every second, and the ticks are moved to
        // the main thread before they touch the view. Each tick scales the position fraction to
        // the bar's 0–100 range, e.g. 0.37 becomes 37.
        view.findViewById<ProgressBar>(R.id.progress).bind(
            Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        ) { view, _ ->
            view.progress = (item.currentPositionPercent * 100).toInt()
            // Non-current programmes use INVISIBLE rather than GONE, so the bar keeps its space
            // and every row keeps the same layout.
            view.visibility = when {
                item.isCurrent -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        view.findViewById<ProgressBar>(R.id.progress).unbindAll()
    }
}
