/*
 * An end-of-episode view that switches a video surface between an expanded state and a collapsed
 * state. Expanded, the surface fills the view; collapsed, it shrinks to 30% of the view in the
 * top-start corner, and the next-episode, more-episodes and back-to-catalog controls become
 * focusable. The layout is inflated into this view and its children are looked up once. Two
 * prebuilt ConstraintLayout parameter sets are swapped by the isExpanded setter, which also
 * animates the change and moves focus. Four border views are shown only while the surface has
 * focus.
 */
package com.belvofen.webtv.client.simple.util.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.belvofen.webtv.client.R

class EpisodeFinishingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.view_episode_finishing, this)
    /**
     * It starts true, so the XML attribute only has an effect when it asks for collapsed.
     */
    private var mIsExpanded: Boolean = true
    val surfaceView: SurfaceView = contentView.findViewById(R.id.videoFrame)
    val tvShowBackground: ImageView = contentView.findViewById(R.id.tvShowBackground)
    val nextEpisodePoster: ImageView = contentView.findViewById(R.id.nextEpisodePoster)
    val playNextEpisode: View = contentView.findViewById(R.id.playNextEpisode)
    val nextEpisodeTitle: TextView = contentView.findViewById(R.id.nextEpisodeTitle)
    val seasonTitle: TextView = contentView.findViewById(R.id.seasonTitle)
    val nextEpisodeDescription: TextView = contentView.findViewById(R.id.nextEpisodeDescription)
    val moreEpisodes: Button = contentView.findViewById(R.id.moreEpisodes)
    val backToCatalog: Button = contentView.findViewById(R.id.backToCatalog)

    private val leftVideoBorder: View = contentView.findViewById(R.id.leftVideoBorder)
    private val rightVideoBorder: View = contentView.findViewById(R.id.rightVideoBorder)
    private val topVideoBorder: View = contentView.findViewById(R.id.topVideoBorder)
    private val bottomVideoBorder: View = contentView.findViewById(R.id.bottomVideoBorder)

    /**
     * Zero sizes with every side tied to the parent stretch the surface over the whole view, and
     * the margins are reset from their collapsed values.
     */
    private val expandedLayoutParams = LayoutParams(0, 0).apply {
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
     * Only the top and start edges are tied to the parent, so the surface sits in the top-start
     * corner, offset by the two margins. Percent mode sizes it to 30% on each axis; for example,
     * in a 1920 by 1080 view it becomes 576 by 324 px.
     */
    private val collapsedLayoutParams = LayoutParams(0, 0).apply {
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = NO_ID
        startToStart = LayoutParams.PARENT_ID
        endToEnd = NO_ID

        marginStart = resources.getDimensionPixelSize(R.dimen.finishing_horizontal_margin)
        topMargin = resources.getDimensionPixelSize(R.dimen.episode_finishing_vertical_margin)

        matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintDefaultHeight = LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentWidth = 0.3f
        matchConstraintPercentHeight = 0.3f
    }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.EpisodeFinishingView)

            // Index into R.styleable.EpisodeFinishingView
            run { isExpanded = a.getBoolean(0, mIsExpanded) }

            a.recycle()
        }

        surfaceView.setOnFocusChangeListener { _, hasFocus ->
            val visibility = if (hasFocus) View.VISIBLE else View.GONE
            leftVideoBorder.visibility = visibility
            rightVideoBorder.visibility = visibility
            topVideoBorder.visibility = visibility
            bottomVideoBorder.visibility = visibility
        }

        // The listener is run once by hand so the borders match the surface's current focus from
        // the start.
        surfaceView.onFocusChangeListener?.onFocusChange(surfaceView, surfaceView.hasFocus())

        // This is needed because the setter returns early when an expanded value does not change,
        // so it would not move focus.
        if (mIsExpanded) {
            focusOnVideoSurface()
        }
    }

    var isExpanded: Boolean
        get() = mIsExpanded
        set(value) {
            if (value == mIsExpanded) {
                return
            }
            // While the view is disabled, the request is dropped and mIsExpanded keeps its old
            // value.
            if (isEnabled) {
                mIsExpanded = value
                surfaceView.layoutParams = if (value) expandedLayoutParams else collapsedLayoutParams

                // AutoTransition animates the pending layout change between the two parameter
                // sets.
                TransitionManager.beginDelayedTransition(this, AutoTransition())

                if (value) {
                    focusOnVideoSurface()
                } else {
                    // The focus request is posted, so it runs after the lines below have made the
                    // button focusable.
                    focusOnPlayNext()
                }

                // The three controls can take focus only while collapsed.
                playNextEpisode.isFocusable = !value
                moreEpisodes.isFocusable = !value
                backToCatalog.isFocusable = !value
            }
        }

    /**
     * Retries every 100 ms until requestFocus succeeds, for example while the button is not yet
     * focusable or laid out; it keeps retrying with no count limit.
     */
    private fun focusOnPlayNext() {
        playNextEpisode.post(object : Runnable {
            override fun run() {
                if (!playNextEpisode.requestFocus()) {
                    playNextEpisode.postDelayed(this, 100)
                }
            }
        })
    }

    /**
     * Uses the same retry loop as focusOnPlayNext, so the surface gets focus once it can accept
     * it.
     */
    private fun focusOnVideoSurface() {
        surfaceView.post(object : Runnable {
            override fun run() {
                if (!surfaceView.requestFocus()) {
                    surfaceView.postDelayed(this, 100)
                }
            }
        })
    }
}
