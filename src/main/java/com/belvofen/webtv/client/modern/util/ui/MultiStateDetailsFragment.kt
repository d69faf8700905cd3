/*
 * Wraps a Leanback details screen in a frame that stacks a cross-fading background image, a
 * dimming overlay and a state view that switches between content, error, empty and loading
 * layouts. Callers set the visible state with showContent, showLoading, showError and showEmpty,
 * which push into a subject that the state view follows after a 500 ms debounce. The fragment is
 * itself the Picasso target used by loadBackground, and every load callback writes the background
 * field, whose observer hands the drawable to the image switcher. A change of the stored error
 * rebinds the error view through onBinErrorView.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.app.DetailsSupportFragment

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

abstract class MultiStateDetailsFragment(
    private val viewState: MultiStateView.ViewState = MultiStateView.ViewState.CONTENT
) : DetailsSupportFragment(), Target {

    /**
     * Starts with the constructor's state, and replays the latest state to whatever subscribes,
     * such as the view bound in onCreateView.
     */
    private val stateObservable: BehaviorSubject<MultiStateView.ViewState> = BehaviorSubject.createDefault(viewState)
    /**
     * Each showError call replaces this, so the retry button runs whichever listener is current
     * when it is clicked.
     */
    private var onRetryListener: () -> Unit = { }

    private var mBackgroundImage: ImageSwitcher? = null

    /**
     * Writing this pushes the drawable into the switcher, which fades it in; before onCreateView
     * creates the switcher, the value is stored but not shown.
     */
    private var mBackground: Drawable? by Delegates.observable(null as Drawable?) { _, _, new ->
        mBackgroundImage?.setImageDrawable(new)
    }
    /**
     * Rebinds the error view only when the error actually changes. The state view is the top
     * child of the root frame.
     */
    private var error: Throwable? by Delegates.observable(null as Throwable?) { _, old, new ->
        if (old != new) ((view as? ViewGroup)?.run { getChildAt(childCount - 1) } as? MultiStateView)?.getView(MultiStateView.ViewState.ERROR)?.let { onBinErrorView(it, new) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.getInstance(context!!).logView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The background is cleared while the switcher is still referenced, so its observer
        // empties the switcher before the reference is dropped.
        mBackground = null
        mBackgroundImage = null
    }

    /**
     * Cancelling first keeps an earlier load from landing after a newer one; a null or blank url
     * goes straight to onBitmapLoaded with a null bitmap.
     */
    fun loadBackground(url: String?) {
        Picasso.get().apply {
            cancelRequest(this@MultiStateDetailsFragment)
            if (url.isNullOrBlank()) onBitmapLoaded(null, Picasso.LoadedFrom.MEMORY)
            else load(url).into(this@MultiStateDetailsFragment)
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        mBackground = placeHolderDrawable
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        mBackground = errorDrawable
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // Stays null when the fragment has no context.
        mBackground = context?.resources?.run { BitmapDrawable(this, bitmap) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Drops focus held elsewhere in the activity before the new views are built.
        activity?.currentFocus?.clearFocus()
        return MultiStateView(inflater.context).apply {
            // Leanback's own view is inflated with the state view as its parent and becomes the
            // CONTENT child.
            setViewForState(super.onCreateView(inflater, this, savedInstanceState)!!, MultiStateView.ViewState.CONTENT)
            setViewForState(onCreateErrorView(inflater, this, savedInstanceState), MultiStateView.ViewState.ERROR)
            setViewForState(onCreateEmptyView(inflater, this, savedInstanceState), MultiStateView.ViewState.EMPTY)
            setViewForState(onCreateLoadingView(inflater, this, savedInstanceState), MultiStateView.ViewState.LOADING)
            setAnimateLayoutChanges(true)
            // The first state is applied at once; later ones wait for the debounce, so showLoading
            // followed by showContent 200 ms later shows only CONTENT.
            viewState = this@MultiStateDetailsFragment.viewState
            bind(stateObservable.debounce(500, TimeUnit.MILLISECONDS)) { viewState = it }
        }.let { multiState ->
            mBackgroundImage = ImageSwitcher(inflater.context).apply {
                setFactory {
                    ImageView(this@MultiStateDetailsFragment.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
                inAnimation = AnimationUtils.loadAnimation(this@MultiStateDetailsFragment.context, R.anim.fade_in)
                outAnimation = AnimationUtils.loadAnimation(this@MultiStateDetailsFragment.context, R.anim.fade_out)
            }
            View(inflater.context).apply {
                setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.detailsOverlayDim))
            }.let { dim ->
                // Background image at the bottom, dimming overlay above it, state view on top
                FrameLayout(inflater.context).also { frame ->
                    frame.addView(mBackgroundImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    frame.addView(dim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The state view must stay the last child: the error observer finds it as the
                    // frame's top child.
                    frame.addView(multiState, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    open fun onCreateErrorView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lb_error_fragment, container, false).also {
            // Binds the error already stored, so a view built after showError still shows its
            // message.
            onBinErrorView(it, error)
        }
    }

    open fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(inflater.context)
    }

    open fun onCreateLoadingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_loading, container, false)
    }

    /**
     * Each part is optional: the message and the button are bound only when found, and the button
     * takes focus so the remote lands on retry.
     */
    open fun onBinErrorView(errorView: View, error: Throwable?) {
        errorView.findViewById<TextView>(androidx.preference.R.id.message)?.also { textView ->
            textView.text = error?.findMessage(errorView.context)
            textView.visibility = View.VISIBLE
        }

        errorView.findViewById<Button>(ott.i5.mw.client.tv.launcher.R.id.button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener { onRetryListener() }
            requestFocus()
        }
    }

    fun showContent() {
        // Clearing the error here means a later showError with the same throwable still counts as
        // a change and rebinds the view.
        error = null
        stateObservable.onNext(MultiStateView.ViewState.CONTENT)
    }

    fun showLoading() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.LOADING)
    }

    fun showError(error: Throwable? = null, onRetry: () -> Unit = { }) {
        // The error is stored before the state is pushed, so the error view is already bound when
        // it appears; with the defaults, the message is empty and retry does nothing.
        this.error = error
        this.onRetryListener = onRetry
        stateObservable.onNext(MultiStateView.ViewState.ERROR)
    }

    fun showEmpty() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.EMPTY)
    }
}
