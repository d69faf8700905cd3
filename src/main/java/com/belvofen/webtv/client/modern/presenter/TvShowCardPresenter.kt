/*
 * Binds TV show items into leanback cards that show a poster, title, year, rating, season count,
 * an unwatched-progress bar and a lock icon. Each bound view carries two subscriptions: the
 * progress one is kept in a map keyed by the view, and the profile lock one is kept in the view's
 * tag. A bind first disposes whatever the same recycled view held, then subscribes again.
 * Unbinding disposes both.
 */
package com.belvofen.webtv.client.modern.presenter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.leanback.widget.Presenter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.modern.util.ItemDimHelper
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

open class TvShowCardPresenter(private val dimOnFocusChange: Boolean = false) : Presenter() {

    /**
     * Holds one progress subscription per card view. Because views are recycled, a rebind replaces
     * the view's entry rather than adding a second one.
     */
    private val map = HashMap<View, Disposable>()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layout =
            LayoutInflater.from(parent.context).inflate(R.layout.presenter_tv_show_card, parent, false).apply {
                // On focus, the title and year are marked selected and the info row is shown. On
                // blur, the info row is removed from layout with GONE.
                setOnFocusChangeListener { v, hasFocus ->
                    (v.findViewById<TextView>(R.id.title)).isSelected = hasFocus
                    (v.findViewById<TextView>(R.id.year)).isSelected = hasFocus
                    v.findViewById<LinearLayout>(R.id.info).visibility = if (hasFocus) View.VISIBLE else View.GONE
                }
            }

        // With dimOnFocusChange set, the holder comes from ItemDimHelper with a black, 0.2f dim.
        // Otherwise a plain holder wraps the layout.
        return if (dimOnFocusChange) ItemDimHelper.ViewHolder(parent, layout, Color.BLACK, 0.2f) else ViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        viewHolder?.view?.let { v ->
            val tvShow = item as? TvShow
            // Falls back to 0 when the item is not a TvShow or has no seasons list, which later
            // hides the season count label.
            val seasonsCount = tvShow?.seasons?.size ?: 0
            // A rating above 10 (or no show) hides the rating views
            val rating = tvShow?.rating ?: 11.0
            val showRating = rating <= 10.0
            val repository = TvShowsRepository.getInstance(v.context)
            (v.findViewById<ImageViewCompat>(R.id.poster)).loadUrl(
                tvShow?.posters?.firstOrNull()?.path,
                R.drawable.ic_video_title_placeholder
            )
            (v.findViewById<TextView>(R.id.title)).text = tvShow?.title
            (v.findViewById<TextView>(R.id.year)).text = tvShow?.takeIf { it.year != 0 }?.year?.toString()
            (v.findViewById<TextView>(R.id.rating)).text = tvShow?.rating?.toString()
            (v.findViewById<TextView>(R.id.rating)).visibility = if (showRating) View.VISIBLE else View.GONE
            (v.findViewById<ImageViewCompat>(R.id.ratingStar)).visibility = if (showRating) View.VISIBLE else View.GONE
            (v.findViewById<TextView>(R.id.seasonsCount)).text =
                v.context.resources.getQuantityString(R.plurals.seasons, seasonsCount, seasonsCount)
            (v.findViewById<TextView>(R.id.seasonsCount)).visibility =
                if (seasonsCount == 0) View.GONE else View.VISIBLE
            // When there are no seasons and no rating to show, the info row stays transparent even
            // though the focus listener still makes it VISIBLE.
            v.findViewById<LinearLayout>(R.id.info).alpha = if (seasonsCount > 0 || showRating) 1f else 0f

            // Disposes the previous progress subscription before replacing it, so a result for the
            // show bound earlier cannot update this recycled view.
            map.remove(v)?.dispose()
            // A missing show id is passed as an empty string. A negative progress hides the bar.
            // Otherwise the value is scaled by 100 and truncated, so 0.425 becomes 42.
            map[v] = repository.getTvShowUnwatchedProgress(tvShow?.id.orEmpty()).observeOn(AndroidSchedulers.mainThread()).subscribe { progress ->
                (v.findViewById<ProgressBar>(R.id.progress)).progress = if (progress < 0) 0 else (progress * 100).toInt()
                (v.findViewById<ProgressBar>(R.id.progress)).visibility = if (progress < 0) View.GONE else View.VISIBLE
            }

            // The tag holds the lock-icon subscription from the previous bind, and it is disposed
            // before a new one is stored. A missing pgRating is passed as 0.
            v.getTag(R.id.tag_disposable).let { it as? Disposable }?.dispose()
            v.setTag(R.id.tag_disposable, CustomerRepository.getInstance(v.context).currentProfile.observeOn(AndroidSchedulers.mainThread()).subscribe(Profile.VisibilityObserver(v.findViewById<AppCompatImageView>(R.id.lock), tvShow?.pgRating ?: 0)))
        }
    }

    override fun onUnbindViewHolder(holder: ViewHolder) {
        // Disposes both subscriptions. The map entry is removed, but the tag keeps the disposed
        // object until the next bind overwrites it.
        map.remove(holder.view)?.dispose()

        holder.view.getTag(R.id.tag_disposable).let { it as? Disposable }?.dispose()
    }
}
