/*
 * Builds leanback cards for TV show episodes, filling in the poster, the title and the duration,
 * then subscribing to two reactive streams that update the progress bar and the lock icon. The
 * progress subscription for each card view is kept in a map, and the profile subscription is kept
 * in the view's tag. Each bind disposes the card's previous subscriptions before it stores new
 * ones, and unbind disposes both. This stops a recycled view from being updated by the episode it
 * showed before.
 */
package com.belvofen.webtv.client.modern.presenter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.leanback.widget.Presenter
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.modern.util.ItemDimHelper
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class EpisodeCardPresenter(
        private val displayTvShowTitle: Boolean = false,
        private val dimOnFocusChange: Boolean = false) : Presenter() {

    /**
     * Maps each bound card view to its live progress subscription. An entry is replaced on rebind
     * and removed on unbind.
     */
    private val map = HashMap<View, Disposable>()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.presenter_tv_show_episode_card, parent, false)
        // The title's selected state follows the card's focus, so any title behavior that depends
        // on selection applies only to the focused card.
        view.setOnFocusChangeListener { v, hasFocus ->
            v.findViewById<TextView>(R.id.title).isSelected = hasFocus
        }
        // With dimming on, the holder comes from ItemDimHelper with black and 0.2f; otherwise a
        // plain holder is used.
        return if (dimOnFocusChange) {
            ItemDimHelper.ViewHolder(parent, view, Color.BLACK, .2f)
        } else {
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        val view = holder?.view ?: return
        val context = view.context ?: return
        val repository = TvShowsRepository.getInstance(context)
        val episode = item as? TvShowEpisode
        // Falls back to the season's poster, then to the show's poster
        val imageUrl = episode?.posters?.firstOrNull()?.path
                ?: episode?.parent?.posters?.firstOrNull()?.path
                ?: episode?.parent?.parent?.posters?.firstOrNull()?.path
        view.findViewById<ImageViewCompat>(R.id.poster).loadUrl(imageUrl, R.drawable.ic_season_placeholder)
        view.findViewById<TextView>(R.id.title).text =
                if (displayTvShowTitle) "${episode?.parent?.parent?.title}: ${episode?.title}"
                else episode?.title
        // The runtime is in seconds and is rounded down to whole minutes. For example, 2700
        // becomes 45, and anything under 60 seconds, or a null runtime, becomes 0, which hides the
        // label below.
        val duration = TimeUnit.SECONDS.toMinutes(episode?.runtime ?: 0)
        view.findViewById<TextView>(R.id.duration).also { textView ->
            textView.text = context.getString(R.string.x_min, duration)
            textView.visibility = if (duration == 0L) View.GONE else View.VISIBLE
        }
        // Disposes the subscription left from this view's previous bind, so an older episode's
        // progress cannot overwrite this card.
        map.remove(view)?.dispose()
        map[view] = repository.getEpisodeUnwatchedProgress(episode?.id ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progress: Float ->
                    view.findViewById<ProgressBar>(R.id.progress).progress = if (progress >= 0) {
                        (progress * 100).toInt()
                    } else {
                        0
                    }
                    view.findViewById<ProgressBar>(R.id.progress).visibility =
                            if (progress >= 0) View.VISIBLE else View.GONE
                }
        (view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
        // The previous profile subscription, read from the view tag just above, has been disposed.
        // The new one goes back into the same tag and is handed a VisibilityObserver built from
        // the lock icon and the episode's pgRating, or 0 when that is missing.
        val currentProfile = CustomerRepository.getInstance(context).currentProfile
                .observeOn(AndroidSchedulers.mainThread())
        view.findViewById<AppCompatImageView>(R.id.lock)
                .also { imageView ->
                    view.setTag(R.id.tag_disposable, currentProfile.subscribe(Profile.VisibilityObserver(
                            imageView, episode?.pgRating
                            ?: 0)))
                }
    }

    /**
     * Releases both of the card's subscriptions so a detached view stops receiving updates.
     */
    override fun onUnbindViewHolder(holder: ViewHolder) {
        map.remove(holder.view)?.dispose()
        (holder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }
}
