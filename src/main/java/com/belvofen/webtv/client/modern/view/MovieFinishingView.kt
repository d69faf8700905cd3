/*
 * Builds the end-of-movie screen. A video surface switches between filling the view and a small
 * inset at the top start corner, and a recommended-movies row is shown only while the surface is
 * collapsed. The isExpanded setter drives both changes and moves focus between the surface and the
 * first card. Card clicks go to the listener given to onMovieClick, and card focus changes fill
 * the title, description and year text from that card's movie.
 */
package com.belvofen.webtv.client.modern.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle
import com.belvofen.webtv.client.modern.presenter.VideoTitlePresenter
import com.belvofen.webtv.client.simple.util.ItemManager
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.init
import com.belvofen.webtv.client.simple.util.postRequestFocus

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MovieFinishingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  /**
   * Inflating with this as root attaches the layout to this view and returns this view, so every
   * lookup below searches this view's own children.
   */
  private val contentView: View =
      LayoutInflater.from(context).inflate(R.layout.view_movie_finishing, this)

  private var mIsExpanded = true

  val surfaceView: SurfaceView = contentView.findViewById<SurfaceView>(R.id.videoFrame)
  val movieBackground: ImageView = contentView.findViewById<ImageView>(R.id.movieBackground)
  val nextMovieTitle: TextView = contentView.findViewById<TextView>(R.id.nextMovieTitle)
  val nextMovieYear: TextView = contentView.findViewById<TextView>(ott.i5.mw.client.tv.launcher.R.id.year)
  val nextMovieDescription: TextView = contentView.findViewById<TextView>(R.id.nextMovieDescription)
  val backToCatalog: Button = contentView.findViewById<Button>(R.id.backToCatalog)
  val recommendedMovies: RecyclerView = contentView.findViewById<RecyclerView>(R.id.recommendedMovies)
  /**
   * The click lambda reads onMovieClickListener only when a card is clicked, so it sees whatever
   * was last passed to onMovieClick, even though that field is initialised below.
   */
  val recommendedMoviesAdapter: ItemManager<VideoTitle> =
      recommendedMovies.init(
          RecommendedMoviePresenter(
              { onMovieClickListener(it) },
              ::updateMovieDetails
          )
      )

  private var onMovieClickListener: (VideoTitle) -> Unit = {}

  private val leftVideoBorder = contentView.findViewById<View>(R.id.leftVideoBorder)
  private val rightVideoBorder = contentView.findViewById<View>(R.id.rightVideoBorder)
  private val topVideoBorder = contentView.findViewById<View>(R.id.topVideoBorder)
  private val bottomVideoBorder = contentView.findViewById<View>(R.id.bottomVideoBorder)

  private val expandedLayoutParams =
      LayoutParams(0, 0).apply {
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
   * Pins the surface to the parent's top and start with the margins. With bottom and end unset, it
   * sizes to 30% of the parent's width and height instead of centring.
   */
  private val collapsedLayoutParams =
      LayoutParams(0, 0).apply {
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = LayoutParams.UNSET
        startToStart = LayoutParams.PARENT_ID
        endToEnd = LayoutParams.UNSET
        marginStart = context.resources.getDimensionPixelSize(R.dimen.finishing_horizontal_margin)
        topMargin = context.resources.getDimensionPixelSize(R.dimen.episode_finishing_vertical_margin)
        matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintDefaultHeight = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentWidth = 0.3f
        matchConstraintPercentHeight = 0.3f
      }

  private val timeFormat = SimpleDateFormat("H'${context.getString(R.string.h)}' m'${context.getString(
      R.string.m)}'", Locale.getDefault())
  private val timeFormatMinutes = SimpleDateFormat("m'${context.getString(R.string.m)}'", Locale.getDefault())

  var isExpanded: Boolean
    get() = mIsExpanded
    set(expanded) {
      // Nothing happens when the value is unchanged or the view is disabled, so focus and
      // visibility stay as they are.
      if (expanded == mIsExpanded || !isEnabled) return

      mIsExpanded = expanded

      surfaceView.layoutParams = if (expanded) expandedLayoutParams else collapsedLayoutParams

      // Layout has not yet run for the new params, so the transition records the old bounds and
      // animates the surface and list into the new ones.
      TransitionManager.beginDelayedTransition(
          this,
          AutoTransition()
      )
      recommendedMovies.visibility = if (expanded) View.INVISIBLE else View.VISIBLE

      if (expanded) {
        surfaceView.postRequestFocus()
      } else {
        focusOnFirstMovie()
      }

      // The back button can take focus only while collapsed.
      backToCatalog.isFocusable = !expanded
    }

  /**
   * Runs after the property initialisers above it, so the views and both layout params exist when
   * the setter is called from here.
   */
  init {
    // Runtimes are formatted as durations, so no local offset may be applied
    timeFormat.timeZone = TimeZone.getTimeZone("GMT")
    timeFormatMinutes.timeZone = TimeZone.getTimeZone("GMT")

    if (attrs != null) {
      val typedArray = context.obtainStyledAttributes(attrs,
          R.styleable.MovieFinishingView)
      // Index 0 is the first attribute of the styleable. When it is absent, the current true is
      // kept; false collapses the surface through the setter.
      isExpanded = typedArray.getBoolean(0, isExpanded)
      typedArray.recycle()
    }
    surfaceView.onFocusChangeListener = object : OnFocusChangeListener {
      override fun onFocusChange(view: View, hasFocus: Boolean) {
        leftVideoBorder.isSelected = hasFocus
        rightVideoBorder.isSelected = hasFocus
        topVideoBorder.isSelected = hasFocus
        bottomVideoBorder.isSelected = hasFocus
      }
    }
    // Calling the listener once syncs the border selection with the surface's current focus before
    // any change arrives.
    surfaceView.onFocusChangeListener?.onFocusChange(surfaceView, surfaceView.hasFocus())
    surfaceView.postRequestFocus()
  }

  fun onMovieClick(listener: (VideoTitle) -> Unit) {
    onMovieClickListener = listener
  }

  private fun updateMovieDetails(movie: VideoTitle) {
    nextMovieTitle.text = movie.title
    nextMovieDescription.text = movie.synopsis
    // minutes is the total runtime in minutes, not the remainder. For 3900 s, hours is 1 and
    // minutes is 65, so the hour format prints 1 hour 5 minutes from 3,900,000 ms in GMT. A
    // runtime under 60 s gives minutes 0 and no duration.
    val hours = TimeUnit.SECONDS.toHours(movie.runtime)
    val minutes = TimeUnit.SECONDS.toMinutes(movie.runtime)
    val duration =
        if (minutes == 0L) null
        else if (hours == 0L) timeFormatMinutes.format(movie.runtime * 1000)
        else timeFormat.format(movie.runtime * 1000)
    nextMovieYear.text = if (duration != null) "${movie.year} - $duration" else "${movie.year}"
  }

  private fun focusOnFirstMovie() {

    // Scrolling to the start lets the layout manager create the view for position 0, which the
    // runnable below waits for at 100 ms intervals.
    recommendedMovies.scrollToPosition(0)

    // Retries until the first item has been laid out
    post(object : Runnable {
      override fun run() {
        val child = recommendedMovies.layoutManager?.findViewByPosition(0)
        if (child == null) {
          postDelayed(this, 100)
        } else {
          child.postRequestFocus()
        }
      }
    })
  }

  /**
   * Adapts the leanback VideoTitlePresenter to ItemPresenter. Clicks call onMovieClick, and every
   * focus change on a card calls onMovieSelected with that card's movie.
   */
  class RecommendedMoviePresenter(
      private val onMovieClick: (VideoTitle) -> Unit,
      private val onMovieSelected: (VideoTitle) -> Unit
  ) :
      ItemPresenter<VideoTitle> {

    val presenter = VideoTitlePresenter()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
      val viewHolder = presenter.onCreateViewHolder(parent)
      val view = viewHolder.view
      val horizontalPadding =
          view.resources.getDimensionPixelSize(R.dimen.movie_finishing_card_padding)

      // onBindView replaces the view's focus listener, so the listener VideoTitlePresenter
      // installed is captured here and chained from the tag listener.
      val oldFocusChangeListener = view.onFocusChangeListener
      // Kept in the tag and called from the focus listener set in onBindView
      view.tag = View.OnFocusChangeListener { v, hasFocus ->
        oldFocusChangeListener.onFocusChange(v, hasFocus)

        // Centring the pivot makes the 1.2x focus zoom grow evenly on all sides. On Lollipop and
        // later, the card is also raised to the focused shadow elevation, and both return to
        // normal on focus loss.
        v.pivotX = v.width / 2f
        v.pivotY = v.height / 2f
        val scale = if (hasFocus) 1.2f else 1f
        val translationZ = v.resources.getDimensionPixelSize(
            if (hasFocus) R.dimen.lb_material_shadow_focused_z
            else R.dimen.lb_material_shadow_normal_z)
            .toFloat()

        v.animate()
            .scaleX(scale)
            .scaleY(scale)
            .apply {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translationZ(translationZ)
              }
            }
            .setDuration(
                v.resources.getInteger(R.integer.lb_card_selected_animation_duration).toLong()
            )
            .start()
      }
      view.setPadding(
          horizontalPadding, view.paddingTop, horizontalPadding, view.paddingBottom
      )
      return view
    }

    override fun onBindView(view: View, item: VideoTitle, position: Int, totalCount: Int) {
      presenter.onBindViewHolder(
          Presenter.ViewHolder(view), item
      )
      view.setOnClickListener { onMovieClick(item) }
      // Runs on both focus gain and loss, so the details text is refreshed with this card's movie
      // either way. The cast skips the animation if the tag holds anything else.
      view.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        (v.tag as? View.OnFocusChangeListener)?.onFocusChange(v, hasFocus)
        onMovieSelected(item)
      }
    }
  }
}
