/*
 * Renders a TV show card with a poster, title, year, an unwatched-progress bar and a lock icon
 * tied to the current profile and the show's rating. Each bind opens two subscriptions. The
 * progress subscription is kept in map, keyed by the view, and the profile subscription is kept in
 * the view's R.id.tag_disposable tag. Both are disposed before being replaced on rebind, and again
 * in onUnbindView, so a recycled view listens only for the show it currently displays.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ItemPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap

class TvShowPresenter(
    private val onSeasonClick: (TvShow) -> Unit,
    private val onLongClick: (TvShow) -> Unit
) : ItemPresenter<TvShow> {

    /**
     * Unwatched-progress subscriptions of the currently bound views.
     * */

    private val map: HashMap<View, Disposable> = hashMapOf()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_tv_show, parent, false)
                .also { view ->
                    view.setOnFocusChangeListener { v, hasFocus ->
                        v.findViewById<View>(R.id.bgView).isSelected = hasFocus
                        v.findViewById<TextView>(R.id.title).isSelected = hasFocus
                    }
                }
    }

    override fun onBindView(view: View, item: TvShow, position: Int, totalCount: Int) {
        val repo = TvShowsRepository.getInstance(view.context)
        view.findViewById<ImageView>(R.id.poster).loadUrl(
            item.posters.firstOrNull()?.path,
            R.drawable.ic_video_title_placeholder
        )
        view.findViewById<TextView>(R.id.title).text = item.title
        view.findViewById<TextView>(R.id.year).text = item.year.toString()

        view.setOnClickListener { onSeasonClick(item) }
        // Returning true marks the long press as consumed, so no click is delivered after it.
        view.setOnLongClickListener { onLongClick(item); true }

        // The view is the key, so the previous subscription must be disposed first; otherwise a
        // recycled view would also receive progress updates for the show it used to display.
        map.remove(view)?.dispose()
        map[view] = repo.getTvShowUnwatchedProgress(item.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progress ->
                    view.findViewById<ProgressBar>(R.id.progress).progress = when {
                        // A negative progress resets the bar to 0 and hides it; any other value is
                        // scaled, e.g. 0.4 gives 40.
                        progress < 0 -> 0
                        else -> (progress * 100).toInt()
                    }
                    view.findViewById<ProgressBar>(R.id.progress).visibility = when {
                        progress < 0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }

        view.getTag(R.id.tag_disposable)
                ?.let { it as? Disposable }
                ?.run { dispose() }
        view.setTag(R.id.tag_disposable, CustomerRepository.getInstance(view.context).currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Profile.VisibilityObserver(view.findViewById(R.id.lock), item.pgRating))
        )
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        // Removing the entry here also stops map from holding references to views that are no
        // longer bound.
        map.remove(view)?.dispose()
        view.getTag(R.id.tag_disposable)?.run {
            if (this is Disposable) dispose()
        }
    }
}
