/*
 * Binds one TV show episode to a list row: a poster, a title, click and long-click callbacks, a
 * progress bar and a lock icon. Each bind starts two Rx subscriptions for the view: the progress
 * one is kept in the map keyed by view, the profile one in the view's tag. Each is disposed before
 * it is replaced and again in onUnbindView, so a recycled view never keeps updates from the
 * episode it showed before.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowEpisode
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.TvShowsRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class EpisodePresenter(
    private val displayTvShowTitle: Boolean,
    private val onEpisodeClick: (episode: TvShowEpisode) -> Unit,
    private val onLongClick: (episode: TvShowEpisode) -> Unit,
) : ItemPresenter<TvShowEpisode> {

    /**
     * Holds the live progress subscription for each bound view; holding it is also what lets
     * onBindView and onUnbindView dispose it.
     */
    private val map = HashMap<View, Disposable>()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_tv_show_episode, parent, false).also {
            // Mirrors the row's focus into the selected state of the background and title, so
            // their selected-state styling follows D-pad focus.
            it.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                v.findViewById<View>(R.id.bgView).isSelected = hasFocus
                v.findViewById<TextView>(R.id.title).isSelected = hasFocus
            }
        }
    }

    override fun onBindView(view: View, item: TvShowEpisode, position: Int, totalCount: Int) {
        val repository = TvShowsRepository.getInstance(view.context)
        // Takes the first poster of the episode, then of its parent, then of the grandparent; if
        // the episode has no posters but its parent has one, the parent's path is used, and if all
        // three lists are empty the path is null.
        val poster = item.posters.firstOrNull()?.path
            ?: item.parent.posters.firstOrNull()?.path
            ?: item.parent.parent.posters.firstOrNull()?.path
        view.findViewById<ImageViewCompat>(R.id.poster).loadUrl(
            poster,
            R.drawable.ic_season_placeholder,
        )
        view.findViewById<TextView>(R.id.title).apply {
            // With displayTvShowTitle set, the grandparent's title is prepended, giving "Show:
            // Episode" instead of "Episode".
            text = if (displayTvShowTitle) {
                item.parent.parent.title + ": " + item.title
            } else item.title
        }
        view.setOnClickListener {
            onEpisodeClick(item)
        }
        view.setOnLongClickListener {
            onLongClick(item)
            // Returning true marks the long press as handled.
            return@setOnLongClickListener true
        }
        // Disposes any subscription left from an earlier bind of this recycled view before a new
        // one is stored.
        map.remove(view)?.dispose()
        map[view] = repository.getEpisodeUnwatchedProgress(item.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.findViewById<ProgressBar>(R.id.progress)
                    .progress = if (it < 0f) 0 else (it * 100).toInt()
                view.findViewById<ProgressBar>(R.id.progress)
                    .visibility = if (it < 0f) View.GONE else View.VISIBLE
            }
        // remove previous disposable if exists
        (view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
        // setup disposable
        view.setTag(
            R.id.tag_disposable,
            CustomerRepository.getInstance(view.context)
                .currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Profile.VisibilityObserver(
                        view.findViewById<AppCompatImageView>(R.id.lock),
                        item.getPGRating(),
                    )
                ),
        )
    }

    /**
     * Disposes both per-view subscriptions so no callback keeps writing into a view that is
     * unbound.
     */
    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
        map.remove(view)?.dispose()
        // remove previous disposable
        (view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }
}
