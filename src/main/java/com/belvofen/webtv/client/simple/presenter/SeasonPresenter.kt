/*
 * Shows TV show seasons as focusable cards with a poster, title and year, and passes clicks to the
 * supplied callback. The focus highlight is wired once per inflated view. Each bind subscribes to
 * the current profile to drive the lock indicator. That subscription is stored on the view under a
 * tag, so bind and unbind share it through the view rather than through presenter fields.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SeasonPresenter(private val onSeasonClick: (TvShowSeason) -> Unit) : ItemPresenter<TvShowSeason> {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_tv_show_season, parent, false).apply {
            // This listener reads only child views and never the item, so it can be installed once
            // at inflation and stays valid across rebinds.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v.findViewById<View>(R.id.bgView).isSelected = hasFocus
                v.findViewById<TextView>(R.id.title).isSelected = hasFocus
            }
        }
    }

    override fun onBindView(view: View, item: TvShowSeason, position: Int, totalCount: Int) {
        // Uses the season's first poster, falls back to the parent show's first poster, and passes
        // null to loadUrl with the placeholder when neither exists.
        val backgroundPoster = item.posters.firstOrNull()?.path ?: item.parent.posters.firstOrNull()?.path
        view.findViewById<ImageViewCompat>(R.id.poster).loadUrl(backgroundPoster, R.drawable.ic_season_placeholder)
        view.findViewById<TextView>(R.id.title).text = item.title
        view.findViewById<TextView>(R.id.year).text = item.year.toString()
        view.setOnClickListener { onSeasonClick(item) }
        (view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
        view.setTag(
                R.id.tag_disposable,
                CustomerRepository.getInstance(view.context)
                        .currentProfile
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Profile.VisibilityObserver(view.findViewById(R.id.lock), item.pgRating))
        )
    }

    override fun onUnbindView(view: View) {
        (view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }
}
