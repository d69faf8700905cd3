/*
 * Shows an end-of-movie screen where the playing video's SurfaceView either fills the layout or
 * shrinks to a small top-start window beside a row of recommended movies. The isExpanded setter
 * drives each switch: it swaps the surface's layout params, animates the change, shows or hides
 * the list, and moves focus. RecommendedMoviePresenter binds each list item and reports clicks to
 * the listener set through onMovieClick. Focus changes on items report to updateMovieDetails,
 * which fills the title, synopsis and year/runtime text.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.util.loadUrl
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.init
import com.belvofen.webtv.client.simple.util.postRequestFocus
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MovieFinishingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.view_movie_finishing, this)
    /**
     * The setter does nothing if the value is unchanged or the view is disabled. Otherwise it
     * applies the new layout params before beginDelayedTransition, so the size change animates.
     * The list is hidden while expanded, and the back button can take focus only while collapsed.
     */
    var isExpanded: Boolean = true
        set(value) {
            if (value == field || !isEnabled) return
            field = value
            surfaceView.layoutParams = if (value) expandedLayoutParams else collapsedLayoutParams
            TransitionManager.beginDelayedTransition(this, AutoTransition())
            recommendedMovies.isInvisible = value
            if (value) surfaceView.postRequestFocus()
            else focusOnFirstMovie()
            backToCatalog.isFocusable = !value
        }

    private var onMovieClickListener: (VideoTitle) -> Unit = {}
    fun onMovieClick(listener: (VideoTitle) -> Unit) {
        onMovieClickListener = listener
    }

    /**
     * Unit labels come from string resources and are quoted as literal text. The runtime is
     * formatted as if it were a timestamp, which is why init sets both formats to GMT: a local
     * offset would shift the hours.
     */
    private val timeFormat = SimpleDateFormat("H'${context.getString(R.string.h)}' m'${context.getString(R.string.m)}'", Locale.getDefault())
    private val timeFormatMinutes = SimpleDateFormat("m'${context.getString(R.string.m)}'", Locale.getDefault())

    val surfaceView = contentView.findViewById<SurfaceView>(R.id.videoFrame)
    val movieBackground = contentView.findViewById<ImageView>(R.id.movieBackground)
    val nextMovieTitle = contentView.findViewById<TextView>(R.id.nextMovieTitle)
    val nextMovieYear = contentView.findViewById<TextView>(R.id.year)
    val nextMovieDescription = contentView.findViewById<TextView>(R.id.nextMovieDescription)
    val backToCatalog = contentView.findViewById<Button>(R.id.backToCatalog)
    val recommendedMovies = contentView.findViewById<RecyclerView>(R.id.recommendedMovies)
    /**
     * The click lambda reads onMovieClickListener each time it fires, so a listener set later
     * through onMovieClick still takes effect.
     */
    val recommendedMoviesAdapter = recommendedMovies.init(RecommendedMoviePresenter({ onMovieClickListener(it) }, ::updateMovieDetails))

    private val leftVideoBorder = contentView.findViewById<View>(R.id.leftVideoBorder)
    private val rightVideoBorder = contentView.findViewById<View>(R.id.rightVideoBorder)
    private val topVideoBorder = contentView.findViewById<View>(R.id.topVideoBorder)
    private val bottomVideoBorder = contentView.findViewById<View>(R.id.bottomVideoBorder)

    /**
     * Both sides are tied to the parent at a 100% constraint share, so the surface fills the whole
     * view.
     */
    private val expandedLayoutParams = LayoutParams(
            0,
            0
    ).apply {
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = LayoutParams.PARENT_ID
        startToStart = LayoutParams.PARENT_ID
        endToEnd = LayoutParams.PARENT_ID
        marginStart = 0
        topMargin = 0
        matchConstraintPercentWidth = 1f
        matchConstraintPercentHeight = 1f
    }
    /**
     * The surface is anchored only at top and start, with margins, and takes 30% of the parent on
     * each axis. For example, a 1920x1080 parent gives about 576x324.
     */
    private val collapsedLayoutParams = LayoutParams(
            0,
            0
    ).apply {
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = LayoutParams.UNSET
        startToStart = LayoutParams.PARENT_ID
        endToEnd = LayoutParams.UNSET
        marginStart = context.resources.getDimensionPixelSize(R.dimen.finishing_horizontal_margin)
        topMargin = context.resources.getDimensionPixelSize(R.dimen.episode_finishing_vertical_margin)
        matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintDefaultHeight = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentWidth = .3f
        matchConstraintPercentHeight = .3f
    }

    init {
        timeFormat.timeZone = TimeZone.getTimeZone("GMT")
        timeFormatMinutes.timeZone = TimeZone.getTimeZone("GMT")
        // Attribute index 0 gives the starting expanded state; if it is absent, the current value
        // is kept.
        if (attrs != null) with(context.obtainStyledAttributes(attrs, R.styleable.MovieFinishingView)) {
            isExpanded = getBoolean(0, isExpanded)
            recycle()
        }
        surfaceView.setOnFocusChangeListener { _, hasFocus ->
            leftVideoBorder.isSelected = hasFocus
            rightVideoBorder.isSelected = hasFocus
            topVideoBorder.isSelected = hasFocus
            bottomVideoBorder.isSelected = hasFocus
        }
        // Runs the listener once so the borders match the surface's focus state before any focus
        // change happens.
        surfaceView.onFocusChangeListener?.onFocusChange(surfaceView, surfaceView.hasFocus())
        surfaceView.postRequestFocus()
    }

    private fun updateMovieDetails(movie: VideoTitle) {
        nextMovieTitle.text = movie.title
        nextMovieDescription.text = movie.synopsis
        // A runtime under one minute shows no time. For example, 45 s gives only the year, 1800 s
        // formats as minutes only (30), and 5400 s has 1 hour, so it formats as 1 h 30 m.
        val timeString = run {
            if (TimeUnit.SECONDS.toMinutes(movie.runtime) == 0L) null
            else run {
                val mHours = TimeUnit.SECONDS.toHours(movie.runtime)
                if (mHours == 0L) timeFormatMinutes.format(movie.runtime * 1000L)
                else timeFormat.format(movie.runtime * 1000L)
            }
        }
        // Produces "year - time" when a time string exists, otherwise just the year.
        nextMovieYear.text = timeString?.let { "${movie.year} - $it" } ?: movie.year.toString()
    }

    private fun focusOnFirstMovie() {
        recommendedMovies.scrollToPosition(0)
        // The first item view may not exist until layout runs, so the runnable retries every 100
        // ms until it finds the view.
        post(object : Runnable {
            override fun run() {
                // Retry until the first item has been laid out, while collapsed
                if (isExpanded) return
                recommendedMovies.layoutManager
                        ?.findViewByPosition(0)
                        ?.postRequestFocus()
                        ?: postDelayed(this, 100)
            }
        })
    }

    class RecommendedMoviePresenter(
            private val onMovieClick: (VideoTitle) -> Unit,
            private val onMovieSelected: (VideoTitle) -> Unit
    ) : ItemPresenter<VideoTitle> {
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.presenter_movie_watch_next, parent, false)

        /**
         * The focus listener calls onMovieSelected on both gaining and losing focus, so the
         * details area shows whichever item last changed focus.
         */
        override fun onBindView(view: View, item: VideoTitle, position: Int, totalCount: Int) {
            // Passes the first poster's path, or null when the list is empty, along with a
            // placeholder drawable.
            view.findViewById<ImageView>(R.id.icon).loadUrl(item.posters.firstOrNull()?.path, R.drawable.ic_video_title_placeholder)
            view.findViewById<TextView>(R.id.name).text = item.title
            view.setOnClickListener {
                onMovieClick(item)
            }
            view.setOnFocusChangeListener { _, hasFocus ->
                view.findViewById<TextView>(R.id.name)
                        .isSelected = hasFocus
                view.findViewById<FrameLayout>(R.id.card)
                        .isSelected = hasFocus
                onMovieSelected(item)
            }
        }
    }
}
