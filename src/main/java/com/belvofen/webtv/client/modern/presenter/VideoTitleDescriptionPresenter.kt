/*
 * Fills a details layout from a VideoTitle: title, year, synopsis and rating image are set
 * directly, while the duration line and the tag chips arrive later from MoviesRepository streams.
 * onCreateViewHolder inflates the layout, points its tags list at the one shared chip adapter, and
 * lets the details frame wrap its content. onBindViewHolder then adds its repository subscriptions
 * to one shared CompositeDisposable, and onUnbindViewHolder clears all of them at once. A null or
 * non-VideoTitle item binds as null, so texts are cleared and the name-list sections are hidden.
 */
package com.belvofen.webtv.client.modern.presenter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShow
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.TvShowSeason
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.util.getImageDrawable
import com.belvofen.webtv.client.simple.util.toast
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class VideoTitleDescriptionPresenter : Presenter() {

    /**
     * One adapter per presenter instance: every tags list this presenter inflates shows the same
     * items, and each bind replaces them for all.
     */
    private val chipsAdapter = ArrayObjectAdapter(ChipPresenter())

    /**
     * Holds the subscriptions made in onBindViewHolder until onUnbindViewHolder clears them;
     * clear() leaves the container usable for the next bind.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.presenter_video_title_description, parent, false)

        view.findViewById<RecyclerView>(R.id.tags).adapter = ItemBridgeAdapter(chipsAdapter)
        // Its chips take no focus, so neither does the list: DOWN from the actions landed on it and nothing was marked.
        view.findViewById<RecyclerView>(R.id.tags).isFocusable = false

        // Looks up the details frame from the root of the parent's hierarchy; if it is absent
        // nothing changes, and if it has no layout params a full-width one is created before its
        // height is set to wrap the content.
        parent.rootView.findViewById<View>(R.id.details_frame)?.run {
            val lp = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = lp
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val title: VideoTitle? = item as? VideoTitle

        val repository = MoviesRepository.getInstance(viewHolder.view.context)
        val appContext = viewHolder.view.context

        viewHolder.view.findViewById<TextView>(R.id.title).text = title?.title

        if (title is TvShow) {
            // The count is passed twice: once to pick the plural form and once as its format
            // argument.
            viewHolder.view.findViewById<TextView>(R.id.duration).text =
                    viewHolder.view.context.resources.getQuantityString(R.plurals.seasons, title.seasons.count(), title.seasons.count())
            viewHolder.view.findViewById<TextView>(R.id.duration).visibility = View.VISIBLE
        } else if (title is TvShowSeason) {
            viewHolder.view.findViewById<TextView>(R.id.duration).text =
                    viewHolder.view.context.resources.getQuantityString(R.plurals.episodes, title.episodes.count(), title.episodes.count())
            viewHolder.view.findViewById<TextView>(R.id.duration).visibility = View.VISIBLE
        } else {
            // Runtime is in seconds, so it is scaled to milliseconds: 5400 becomes 5400000, which
            // toMinutes later shows as 90. A null title asks with an empty id and zero.
            disposables += repository.getMovieDuration(title?.id ?: "", (title?.runtime ?: 0) * 1000L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { duration ->
                        viewHolder.view.findViewById<TextView>(R.id.duration).text = appContext.getString(R.string.x_min, TimeUnit.MILLISECONDS.toMinutes(duration))
                        // A zero or negative duration hides the line instead of showing zero
                        // minutes.
                        viewHolder.view.findViewById<TextView>(R.id.duration).visibility = if (duration <= 0) View.GONE else View.VISIBLE
                    }
        }

        viewHolder.view.findViewById<TextView>(R.id.year).text = title?.year?.toString()

        // No rating or no drawable for it leaves null, which hides the image below.
        val mpaaRatingDrawable: Drawable? = title?.mpaaRating?.let { it.getImageDrawable(appContext) }

        viewHolder.view.findViewById<ImageViewCompat>(R.id.mpaaRating).setImageDrawable(mpaaRatingDrawable)
        viewHolder.view.findViewById<ImageViewCompat>(R.id.mpaaRating).visibility = if (mpaaRatingDrawable == null) View.GONE else View.VISIBLE

        viewHolder.view.findViewById<TextView>(R.id.description).text = title?.synopsis

        val studios: Set<String>? = title?.studios
        // The plural form follows the number of names, with zero when the set is null; the text
        // itself takes no count argument.
        viewHolder.view.findViewById<TextView>(R.id.studioTitle).text = appContext.resources.getQuantityText(R.plurals.studios, studios?.size ?: 0)
        viewHolder.view.findViewById<TextView>(R.id.studioTitle).visibility = if (studios.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.view.findViewById<TextView>(R.id.studio).text = studios?.joinToString(separator = "\n")
        viewHolder.view.findViewById<TextView>(R.id.studio).visibility = if (studios.isNullOrEmpty()) View.GONE else View.VISIBLE

        val directors: Set<String>? = title?.directors
        viewHolder.view.findViewById<TextView>(R.id.directorTitle).text = appContext.resources.getQuantityText(R.plurals.directors, directors?.size ?: 0)
        viewHolder.view.findViewById<TextView>(R.id.directorTitle).visibility = if (directors.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.view.findViewById<TextView>(R.id.director).text = directors?.joinToString(separator = "\n")
        viewHolder.view.findViewById<TextView>(R.id.director).visibility = if (directors.isNullOrEmpty()) View.GONE else View.VISIBLE

        val producers: Set<String>? = title?.producers
        viewHolder.view.findViewById<TextView>(R.id.producerTitle).text = appContext.resources.getQuantityText(R.plurals.producers, producers?.size ?: 0)
        viewHolder.view.findViewById<TextView>(R.id.producerTitle).visibility = if (producers.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.view.findViewById<TextView>(R.id.producer).text = producers?.joinToString(separator = "\n")
        viewHolder.view.findViewById<TextView>(R.id.producer).visibility = if (producers.isNullOrEmpty()) View.GONE else View.VISIBLE

        // combineLatest emits only after all four sources have emitted once; after that, any
        // update from one source re-emits the whole list in the order genres, categories,
        // languages, countries.
        disposables += Observables
                .combineLatest(
                        repository.genres.map { it.filter { genre -> title?.genres?.contains(genre.id) ?: false } },
                        repository.categories.map { it.filter { category -> title?.categories?.contains(category.id) ?: false } },
                        repository.languages.map { it.filter { language -> title?.languages?.contains(language.id) ?: false } },
                        repository.countries.map { it.filter { country -> title?.countries?.contains(country.id) ?: false } })
                { genres, categories, languages, countries -> genres + categories + languages + countries }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            appContext.toast(it.findMessage(appContext))
                        },
                        onNext = {
                            chipsAdapter.setItems(it, null)
                        })
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // Clears every subscription, including those made for other bound holders, since they all
        // share one container.
        disposables.clear()
    }

}
