/*
 * Binds movie titles into list item views: poster, title, click handlers, a playback progress bar
 * and a lock icon driven by the current profile. Each bound view holds two live Rx subscriptions,
 * one in the map keyed by view and one in the view's tag. Both are disposed before rebinding and
 * on unbind, so a recycled view stops receiving updates for its previous item.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

class MoviePresenter(
    private val onClick: (VideoTitle) -> Unit,
    private val onLongClick: (View, VideoTitle) -> Boolean
) : ItemPresenter<VideoTitle> {

    /**
     * Holds the progress subscription for each bound view; entries are replaced on bind and
     * removed on unbind.
     */
    private val map = HashMap<View, Disposable>()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.presenter_simple_movie, parent, false).apply {
            // Set once per inflated view, so it works for every item later bound into it,
            // mirroring focus onto the selected state of the frame and the name.
            setOnFocusChangeListener { view, hasFocus ->
                view.findViewById<View>(R.id.focusFrame).isSelected = hasFocus
                view.findViewById<TextView>(R.id.name).isSelected = hasFocus
            }
        }

    override fun onBindView(view: View, item: VideoTitle, position: Int, totalCount: Int) {
        val context = view.context
        val moviesRepository = MoviesRepository.getInstance(context)
        view.findViewById<ImageViewCompat>(R.id.icon).loadUrl(item.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
        view.findViewById<TextView>(R.id.name).text = item.title
        view.setOnClickListener { onClick(item) }
        view.setOnLongClickListener { onLongClick(it, item) }
        // Views are reused, so the previous item's progress stream must stop before the new one
        // starts writing to the same bar.
        map.remove(view)?.dispose()
        // Playback progress as a fraction of the movie duration
        map[view] = Observables.combineLatest(
            moviesRepository.getMoviePlaybackPosition(item.id),
            moviesRepository.getMovieDuration(item.id, item.runtime * 1000)
        ) { playbackPosition: Long, duration: Long -> (playbackPosition.toDouble() / duration.toDouble()).toFloat() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // For example, a position of 30000 and a duration of 120000 give 0.25, shown as
                // progress 25.
                view.findViewById<ProgressBar>(R.id.progress).progress = (it * 100).toInt()
                // A negative fraction, which arises when exactly one of position or duration is
                // negative, hides the bar.
                view.findViewById<ProgressBar>(R.id.progress).visibility =
                    if (it < 0) View.GONE else View.VISIBLE
            }
        // Same reuse concern for the profile stream that toggles the lock icon for this item's
        // rating.
        view.getTag(R.id.tag_disposable).let { it as? Disposable }?.dispose()
        view.setTag(
            R.id.tag_disposable,
            CustomerRepository.getInstance(view.context)
                .currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Profile.VisibilityObserver(view.findViewById<AppCompatImageView>(R.id.lock), item.pgRating))
        )
    }

    /**
     * Disposes both subscriptions so a detached view no longer receives updates.
     */
    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        map.remove(view)?.dispose()
        view.getTag(R.id.tag_disposable).let { it as? Disposable }?.dispose()
    }
}
