/*
 * Binds VideoTitle cards: each view shows its title, year, rating, formatted runtime, watch
 * progress, poster and a lock icon. A focus listener shows the info row only while the card has
 * focus. With useDimmer the holder is an ItemDimHelper.ViewHolder instead of a plain one. Each
 * bind first runs the unbind step to cancel the holder's poster load and dispose its
 * subscriptions. Progress subscriptions are grouped per holder in a map, and the profile
 * subscription is kept in the view's tag.
 */
package com.belvofen.webtv.client.modern.presenter

import android.annotation.SuppressLint
import android.content.Context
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
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.util.ItemDimHelper
import com.belvofen.webtv.client.repository.CustomerRepository
import com.belvofen.webtv.client.repository.MoviesRepository
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SetTextI18n")
class VideoTitlePresenter(
    private val useDimmer: Boolean = false
) : Presenter() {

    /**
     * Maps each bound holder to its progress subscriptions. Entries are dropped in
     * onUnbindViewHolder and any left are cleared in finalize.
     */
    private val disposables = HashMap<ViewHolder, CompositeDisposable>()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.presenter_video_title,
            parent,
            false
        )
        // Focus sets the selected state on title, year and content. It also collapses the info row
        // with GONE when focus is lost.
        view.setOnFocusChangeListener { v, hasFocus ->
            v.findViewById<TextView>(R.id.title).isSelected = hasFocus
            v.findViewById<TextView>(R.id.year).isSelected = hasFocus
            v.findViewById<LinearLayout>(R.id.content).isSelected = hasFocus
            v.findViewById<LinearLayout>(R.id.info).visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
        return if (useDimmer) {
            ItemDimHelper.ViewHolder(
                parent,
                view,
                Color.BLACK,
                0.20f
            )
        } else {
            ViewHolder(view)
        }
    }

    /**
     * Both formats use UTC so the millisecond count is read as elapsed time, not local clock time.
     * Example: 5,400,000 ms gives "1" and "30", so the hour and minute suffix strings are appended
     * to each. At 2,700,000 ms the hour is "0" and is dropped, and trim removes the leading space.
     * At 0 ms the result is blank.
     */
    private fun formatDuration(context: Context, duration: Long): String {
        val formatH = SimpleDateFormat("H", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val formatM = SimpleDateFormat("m", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val hoursString = formatH.format(duration)
            .let { if (it == "0") "" else "$it${context.getText(R.string.h)}" }
        val minutesString = formatM.format(duration)
            .let { if (it == "0") "" else "$it${context.getText(R.string.m)}" }
        return "$hoursString $minutesString".trim()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Rebinding a recycled holder first drops its old poster request and subscriptions.
        onUnbindViewHolder(viewHolder)
        val viewHolderContext = viewHolder.view.context
        val movie = (item as? VideoTitle)

        val duration = formatDuration(viewHolderContext, movie?.runtimeMillis ?: 0L)
        // A missing rating defaults to 11.0, which fails the check, so null and any rating above
        // 10 hide both the number and the star.
        val ratingAvailable =  (movie?.rating ?: 11.0) <= 10.0
        viewHolder.view.findViewById<TextView>(R.id.rating).text = movie?.rating?.toString()
        viewHolder.view.findViewById<TextView>(R.id.rating)
            .visibility = if (ratingAvailable) View.VISIBLE else View.GONE
        viewHolder.view.findViewById<ImageViewCompat>(R.id.ratingStar)
            .visibility = if (ratingAvailable) View.VISIBLE else View.GONE
        // Alpha rather than GONE hides the info row, so it keeps its space when it has neither
        // rating nor duration.
        viewHolder.view.findViewById<LinearLayout>(R.id.info).alpha =
            if (ratingAvailable || duration.isNotBlank()) 1f else 0f
        viewHolder.view.findViewById<TextView>(R.id.duration).text = duration
        viewHolder.view.findViewById<TextView>(R.id.duration)
            .visibility = if (duration.isBlank()) View.GONE else View.VISIBLE
        viewHolder.view.findViewById<TextView>(R.id.title).text = movie?.title
        viewHolder.view.findViewById<TextView>(R.id.year).text = movie?.year?.toString()

        val moviesRepo = MoviesRepository.getInstance(viewHolderContext)
        // The bar is hidden with GONE whenever the stored position is negative.
        if (movie != null) {
            disposables.getOrPut(viewHolder) { CompositeDisposable() } += Observables
                .combineLatest(
                    moviesRepo.getMovieDuration(movie.id),
                    moviesRepo.getMoviePlaybackPosition(movie.id)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (duration, position) ->
                    viewHolder.view.findViewById<ProgressBar>(R.id.progress).apply {
                        max = duration.toInt()
                        progress = position.toInt()
                        visibility = if (position >= 0) View.VISIBLE else View.GONE
                    }
                }
        } else {
            // With no movie, INVISIBLE keeps the bar's space.
            viewHolder.view.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        }

        // takeIf turns a null or blank first poster path into null, so the elvis branch shows the
        // placeholder directly. Otherwise Picasso loads the image, using the placeholder while
        // loading and on error.
        movie?.posters?.firstOrNull()?.path.takeIf { it.isNullOrBlank().not() }
            ?.let { Picasso.get()
                .load(it)
                .placeholder(R.drawable.ic_video_title_placeholder)
                .error(R.drawable.ic_video_title_placeholder)
                .fit()
                .centerCrop()
                .into(viewHolder.view.findViewById<ImageViewCompat>(R.id.poster)) }
            ?: viewHolder.view.findViewById<ImageViewCompat>(R.id.poster).setImageResource(R.drawable.ic_video_title_placeholder)

        (viewHolder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()

        // Replaces the tag subscription disposed just above.
        viewHolder.view.setTag(
            R.id.tag_disposable,
            CustomerRepository
                .getInstance(viewHolderContext)
                .currentProfile
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Profile.VisibilityObserver(
                        viewHolder.view.findViewById<AppCompatImageView>(R.id.lock),
                        movie?.pgRating ?: 0
                    )
                )
        )
    }

    /**
     * Runs only when the presenter is garbage-collected, clearing any holders that were never
     * unbound.
     */
    @Throws(Throwable::class)
    protected fun finalize() {
        disposables.forEach { it.value.clear() }
        disposables.clear()
    }

    /**
     * Cancelling the load stops an earlier image from landing in a recycled poster view.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Picasso.get()
            .cancelRequest(viewHolder.view.findViewById<ImageViewCompat>(R.id.poster))

        // The group is cleared and then removed, so the map does not keep holders that are no
        // longer bound.
        disposables[viewHolder]?.clear()
        disposables.remove(viewHolder)

        (viewHolder.view.getTag(R.id.tag_disposable) as? Disposable)?.dispose()
    }
}
