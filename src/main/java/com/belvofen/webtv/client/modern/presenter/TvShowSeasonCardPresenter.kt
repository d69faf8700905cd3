/*
 * Binds TV show season items into leanback cards with a poster, a title, an episode count and a
 * lock icon. The lock icon is driven by a subscription to the current profile, stored in the card
 * view's tag. Each bind disposes the tagged subscription before creating a new one, and unbinding
 * disposes it. Every step null-checks the holder and view, so a null holder binds nothing.
 */
package com.belvofen.webtv.client.modern.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class TvShowSeasonCardPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.presenter_tv_show_season_card, parent, false).apply {
            // Focus marks both the title and the content container selected, and losing focus
            // clears them.
            setOnFocusChangeListener { v, hasFocus ->
                (v.findViewById<TextView>(R.id.title)).isSelected = hasFocus
                v.findViewById<LinearLayout>(R.id.content).isSelected = hasFocus
            }
        }
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val season = item as? TvShowSeason
        // Uses the season's first poster path and falls back to the parent show's first poster. If
        // both are missing, loadUrl receives null along with the season placeholder.
        val poster = season?.posters?.firstOrNull()?.path ?: season?.parent?.posters?.firstOrNull()?.path
        (viewHolder?.view?.findViewById<ImageViewCompat>(R.id.poster))?.loadUrl(poster, R.drawable.ic_season_placeholder)
        (viewHolder?.view?.findViewById<TextView>(R.id.title))?.text = season?.title
        // Is 0 when the item is not a season or has no episode list. Zero hides the label, and a
        // count of 3 is formatted through the plural resource with 3.
        val episodesCount = season?.episodes?.size ?: 0
        (viewHolder?.view?.findViewById<TextView>(R.id.episodesCount))?.text = viewHolder?.view?.context?.resources?.getQuantityString(R.plurals.episodes, episodesCount, episodesCount)
        (viewHolder?.view?.findViewById<TextView>(R.id.episodesCount))?.visibility = if (episodesCount == 0) View.GONE else View.VISIBLE

        // Disposes the subscription left by a previous bind of this recycled view, so two profile
        // observers never drive the same lock icon.
        viewHolder?.view?.getTag(R.id.tag_disposable).let { it as? Disposable}?.dispose()
        // A new subscription is made and tagged only when the view and its context are present. A
        // missing pgRating is passed as 0.
        viewHolder?.view?.context?.let {context ->
            val disposable = CustomerRepository.getInstance(context).currentProfile.observeOn(AndroidSchedulers.mainThread()).subscribe(Profile.VisibilityObserver(viewHolder.view.findViewById<AppCompatImageView>(R.id.lock), season?.pgRating ?: 0))
            viewHolder.view.setTag(R.id.tag_disposable, disposable)
        }
    }

    /**
     * Disposes the tagged subscription but leaves it in the tag, where the next bind disposes it
     * again before replacing it.
     */
    override fun onUnbindViewHolder(holder: ViewHolder?) {
        holder?.view?.getTag(R.id.tag_disposable).let { it as? Disposable }?.dispose()
    }

}
