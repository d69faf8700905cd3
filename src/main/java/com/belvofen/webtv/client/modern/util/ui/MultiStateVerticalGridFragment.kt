/*
 * A Leanback vertical grid fragment wrapped in a MultiStateView that switches between content,
 * loading, empty and error screens, with a cross-fading background image behind the grid. Callers
 * push states through showContent, showLoading, showError and showEmpty, which feed a
 * BehaviorSubject. onCreateView builds every state view and binds the debounced subject to the
 * view state, so only states that last 500 ms reach the screen. The fragment is its own Picasso
 * Target: loadBackground cancels any pending load, and the Target callbacks write into
 * mBackground, whose observer pushes the drawable into the ImageSwitcher. Subclasses change the
 * state views and the retry action by overriding the open factory methods and onRetry.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.VerticalGridPresenter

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

/**
 * columnCount is the number of grid columns given to the presenter in onCreate. Because the
 * fragment is the Picasso Target, the fragment instance also identifies its own background request
 * when that request is cancelled.
 */
abstract class MultiStateVerticalGridFragment(
    private val columnCount: Int = 5
) : VerticalGridSupportFragment(), BrowseSupportFragment.MainFragmentAdapterProvider, Target {

    /**
     * Set in onCreateView and cleared in onDestroyView, so no view is held once the view is gone;
     * while it is null, drawables are stored but not shown.
     */
    internal var mBackgroundImage: ImageSwitcher? = null
    /**
     * Starts at CONTENT and replays the latest value, so a view bound after a show call still
     * receives the most recent state.
     */
    private val stateObservable = BehaviorSubject.createDefault(MultiStateView.ViewState.CONTENT)

    /**
     * Every assignment, including the null from onDestroyView, goes straight to the ImageSwitcher,
     * which cross-fades with the in and out animations set in onCreateView.
     */
    private var mBackground: Drawable? by Delegates.observable<Drawable?>(null) { _, _, new ->
        mBackgroundImage?.setImageDrawable(new)
    }

    // Rebinds the already created error view whenever the error changes
    private var error: Throwable? by Delegates.observable<Throwable?>(null) { _, old, new ->
        if (old != new) {
            (view as MultiStateView?)?.getView(MultiStateView.ViewState.ERROR)?.let { errorView ->
                onBinErrorView(errorView, new)
            }
        }
    }

    /**
     * Lets BrowseSupportFragment drive this fragment's entrance transition by forwarding each
     * transition callback to the matching entrance hook.
     */
    class MainFragmentAdapter(fragment: MultiStateVerticalGridFragment) :
        BrowseSupportFragment.MainFragmentAdapter<MultiStateVerticalGridFragment>(fragment) {
        override fun onTransitionEnd() {
            fragment.onEntranceTransitionEnd()
        }

        override fun onTransitionStart() {
            fragment.onEntranceTransitionStart()
        }

        override fun onTransitionPrepare(): Boolean {
            fragment.onEntranceTransitionPrepare()
            // True reports that the transition was prepared once the fragment's own prepare step
            // has run.
            return true
        }
    }

    /**
     * Lazy, so the browse fragment gets the same adapter instance on every request.
     */
    private val fragmentAdapter by lazy { MainFragmentAdapter(this) }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> =
        fragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! requires the fragment to be attached when onCreate runs.
        AnalyticsTracker.getInstance(context!!).logView(this)

        // With the default columnCount, each grid row holds 5 items.
        gridPresenter = VerticalGridPresenter().apply { numberOfColumns = columnCount }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBackgroundImage = null
        mBackground = null
    }

    fun loadBackground(url: String?) {
        Picasso.get().apply {
            // Cancelling first stops an earlier, slower request from overwriting the background
            // chosen by this call.
            cancelRequest(this@MultiStateVerticalGridFragment)

            // A null or blank URL goes through onBitmapLoaded with a null bitmap, so the switcher
            // shows a drawable with no image instead of the previous one.
            if (url.isNullOrBlank()) {
                onBitmapLoaded(null, Picasso.LoadedFrom.MEMORY)
            } else {
                load(url).into(this@MultiStateVerticalGridFragment)
            }
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        mBackground = placeHolderDrawable
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        mBackground = errorDrawable
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // A detached fragment has no context, so the background becomes null; otherwise the bitmap
        // is wrapped with the fragment's resources.
        mBackground = context?.takeIf { it.resources != null }?.let {
            BitmapDrawable(it.resources, bitmap)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.currentFocus?.clearFocus()

        // The CONTENT state is a FrameLayout that stacks the background switcher under the grid
        // view inflated by the superclass, with the MultiStateView passed as its container.
        return MultiStateView(inflater.context).apply {
            val background = FrameLayout(inflater.context)
            mBackgroundImage = ImageSwitcher(inflater.context).apply {
                setFactory {
                    ImageView(this@MultiStateVerticalGridFragment.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }

                inAnimation = AnimationUtils.loadAnimation(this@MultiStateVerticalGridFragment.context, R.anim.fade_in)
                outAnimation = AnimationUtils.loadAnimation(this@MultiStateVerticalGridFragment.context, R.anim.fade_out)
            }
            background.addView(mBackgroundImage, MATCH_PARENT, MATCH_PARENT)
            // Added after the switcher, so the grid draws on top of the background.
            background.addView(super.onCreateView(inflater, this, savedInstanceState))
            setViewForState(
                background,
                MultiStateView.ViewState.CONTENT
            )
            // The error, empty and loading views all come from open factory methods, so a subclass
            // can replace each one; all of them are created here, up front.
            setViewForState(
                onCreateErrorView(
                    inflater,
                    this,
                    savedInstanceState
                ), MultiStateView.ViewState.ERROR
            )
            setViewForState(
                onCreateEmptyView(
                    inflater,
                    this,
                    savedInstanceState
                ), MultiStateView.ViewState.EMPTY
            )
            setViewForState(
                onCreateLoadingView(
                    inflater,
                    this,
                    savedInstanceState
                ), MultiStateView.ViewState.LOADING
            )
            animateLayoutChanges = true

            // Debounced so that short state flickers are not shown
            bind(stateObservable.debounce(500, TimeUnit.MILLISECONDS)) {
                // For example, showLoading followed 200 ms later by showContent only ever displays
                // CONTENT.
                viewState = it
            }
        }
    }

    open fun onCreateErrorView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.lb_error_fragment, container, false).apply {
        // Binds the error that is current now, so a view created after showError still shows its
        // message.
        onBinErrorView(this, error)
    }

    open fun onCreateEmptyView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = View(inflater.context)

    open fun onCreateLoadingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.view_loading, container, false)

    /**
     * Both lookups are null-safe, so a replacement layout may lack the message or the button. The
     * button takes focus and calls onRetry when clicked.
     */
    open fun onBinErrorView(errorView: View, error: Throwable?) {
        errorView.findViewById<TextView>(R.id.message)?.let {
            // A null error sets null text, which leaves the message blank.
            it.text = error?.findMessage(errorView.context)
            it.isVisible = true
        }

        errorView.findViewById<Button>(ott.i5.mw.client.tv.launcher.R.id.button)?.let {
            it.isVisible = true
            it.setText(R.string.retry)
            it.setOnClickListener { onRetry() }
            it.requestFocus()
        }
    }

    fun showContent() {
        // The observer rebinds the error view only when the value changes, so clearing an error
        // that is already null does nothing.
        error = null
        stateObservable.onNext(MultiStateView.ViewState.CONTENT)
    }

    fun showLoading() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.LOADING)
    }

    fun showError(error: Throwable? = null) {
        // The error is stored before the state is emitted, so the error view is already rebound
        // when ERROR reaches the screen after the debounce.
        this.error = error
        stateObservable.onNext(MultiStateView.ViewState.ERROR)
    }

    fun showEmpty() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.EMPTY)
    }

    /**
     * Does nothing by default; subclasses override it to reload after the error view's button is
     * pressed.
     */
    open fun onRetry() {
    }
}
