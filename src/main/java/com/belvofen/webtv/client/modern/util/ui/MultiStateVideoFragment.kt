/*
 * Hosts a leanback video player inside a MultiStateView, so content, error, empty and loading
 * screens can be swapped over the playback layout. It builds PlaybackSupportFragment's view itself
 * and writes that class's private fields through reflection-backed delegates. It places its own
 * surface view beneath the controls and forwards surface callbacks to the superclass's media
 * callback while keeping the surface state flag in step. The show methods push states into a
 * BehaviorSubject that the view binds with a 500 ms debounce, and aspectRatio resizes the surface
 * when it changes or the video size changes.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView

import androidx.leanback.app.PlaybackSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView
import com.kennyc.view.MultiStateView.ViewState
import com.kennyc.view.MultiStateView.ViewState.CONTENT
import com.kennyc.view.MultiStateView.ViewState.EMPTY
import com.kennyc.view.MultiStateView.ViewState.ERROR
import com.kennyc.view.MultiStateView.ViewState.LOADING

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A wrapper on top of [VideoSupportFragment] which provides displaying additional views over the content in multi-state modes.
 */
abstract class MultiStateVideoFragment @JvmOverloads constructor(private val initialState: ViewState = CONTENT) : VideoSupportFragment() {
    /**
     * The MultiStateView built in onCreateView. It is cleared in onDestroyView, so error rebinding
     * after that point does nothing.
     */
    private var stateView: MultiStateView? = null
    /**
     * The view returned by onCreateSurfaceView. It is inserted behind the playback layout's
     * children, and updateAspectRatio resizes it.
     */
    private var surfaceRoot: View? = null

    /**
     * Seeded with initialState and replaying the latest value, so a state requested before the
     * view is bound still reaches it.
     */
    private val stateObservable = BehaviorSubject.createDefault<ViewState>(initialState)

    /**
     * Aspect ratio for the video. Defaults to 16:9; `null` or 0 makes the video fill the whole view
     */
    var aspectRatio by Delegates.observable<Float?>(1.7777778f) { _, oldValue, newValue ->
        if (oldValue != newValue) updateAspectRatio(newValue)
    }

    // Private fields of the leanback fragments, accessed through reflection by property name
    private var mState by reflectionField<Int>(VideoSupportFragment::class)
    /**
     * The surface callback VideoSupportFragment uses for its media glue. The custom surface
     * callback forwards every event to it.
     */
    private var mMediaPlaybackCallback by reflectionField<SurfaceHolder.Callback?>(VideoSupportFragment::class)

    /**
     * Each delegate looks up a field of PlaybackSupportFragment with the same name as the
     * property. onCreatePlaybackView fills these so the superclass's own methods find them set.
     */
    private var mRootView by reflectionField<View?>(PlaybackSupportFragment::class)
    private var mBackgroundView by reflectionField<View?>(PlaybackSupportFragment::class)
    private var mRowsSupportFragment by reflectionField<RowsSupportFragment?>(PlaybackSupportFragment::class)
    private var mAdapter by reflectionField<ObjectAdapter?>(PlaybackSupportFragment::class)
    /**
     * Only read, and copied onto the rows fragment when the playback view is built.
     */
    private val mOnItemViewSelectedListener by reflectionField<BaseOnItemViewSelectedListener<Any?>>(PlaybackSupportFragment::class)
    private val mOnItemViewClickedListener by reflectionField<BaseOnItemViewClickedListener<Any?>>(PlaybackSupportFragment::class)
    private var mBgAlpha by reflectionField<Int>(PlaybackSupportFragment::class)
    private val mAdapterListener by reflectionField<ItemBridgeAdapter.AdapterListener>(PlaybackSupportFragment::class)

    /**
     * Reads and writes the field of [ownerClass] that has the same name as the delegated property
     */
    private inline fun <reified T> reflectionField(ownerClass: KClass<*>): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            override fun getValue(thisRef: Any, property: KProperty<*>): T {
                // The field is looked up on ownerClass, because getDeclaredField does not search
                // superclasses. There is no caching, so each get or set repeats the lookup. A
                // property with no matching field throws NoSuchFieldException on first access.
                val f = ownerClass.java.getDeclaredField(property.name)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }
                return f.get(thisRef) as T
            }

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
                val f = ownerClass.java.getDeclaredField(property.name)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }
                // For primitive fields such as mState, Field.set unboxes the boxed Kotlin value.
                f.set(thisRef, value)
            }
        }

    /**
     * The reported video dimensions are not used; sizing depends only on aspectRatio and the
     * fragment view's size.
     */
    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        updateAspectRatio(aspectRatio)
    }

    /**
     * Returns null before the surface root exists or after onDestroyView. Otherwise it defers to
     * the overridable getSurfaceView(View).
     */
    override fun getSurfaceView(): SurfaceView? = surfaceRoot?.let(this::getSurfaceView)

    /**
     * Returns early without a fragment view, a surface root or layout params. For example, on a
     * 1920x1080 view with 1.7777778, the height becomes 1080 and the width (1080 *
     * 1.7777778).toInt() = 1920.
     */
    internal fun updateAspectRatio(value: Float?) {
        val screenWidth = view?.width ?: return
        val screenHeight = view?.height ?: return
        val videoView = surfaceRoot ?: return
        videoView.layoutParams?.let { layoutParams ->
            if (value == null || value == 0f) {
                layoutParams.width = MATCH_PARENT
                layoutParams.height = MATCH_PARENT
            } else if (value >= 1) {
                layoutParams.height = screenHeight
                layoutParams.width = (screenHeight * value).toInt()
            } else if (value < 1) {
                layoutParams.width = screenWidth
                layoutParams.height = (screenWidth / value).toInt()
            }
            // Assigning the params back through the setter requests a new layout; mutating the
            // object alone does not.
            surfaceRoot?.layoutParams = layoutParams
        }
    }

    /**
     * Gets the fragment hosting the playback controls rows
     */
    fun getRowsFragment() = runCatching {
        // childFragmentManager throws when the fragment is not attached, so runCatching turns that
        // case, or a failed lookup, into null.
        childFragmentManager.findFragmentById(R.id.playback_controls_dock) as? RowsSupportFragment
    }.getOrNull()

    /**
     * Retry view click listener. This acts as a placeholder to attach actual retry click listeners
     */
    protected var onRetry: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, so a recreated fragment logs its view again.
        AnalyticsTracker.getInstance(context!!).logView(this)
    }

    private fun updateBackground() {
        runCatching {
            // Calls the superclass's private updateBackground so the mBgAlpha set just before
            // takes effect. Any reflection failure is swallowed.
            val method = PlaybackSupportFragment::class.java.getDeclaredMethod("updateBackground")
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            method.invoke(this)
        }
    }

    /**
     * Reaches RowsSupportFragment's non-public setExternalAdapterListener. If the method is
     * missing, nothing happens.
     */
    private fun RowsSupportFragment.setExternalAdapterListener(adapterListener: ItemBridgeAdapter.AdapterListener) {
        runCatching {
            val method = RowsSupportFragment::class.java
                .getDeclaredMethod("setExternalAdapterListener", ItemBridgeAdapter.AdapterListener::class.java)
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            method.invoke(this, adapterListener)
        }
    }

    /**
     * Builds the playback layout the way [PlaybackSupportFragment] does, filling its private fields
     */
    private fun onCreatePlaybackView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The order matters: the root must exist before the background view is found and before
        // the dock holds a rows fragment.
        mRootView = inflater.inflate(R.layout.lb_playback_fragment, container, false)
        mBackgroundView = mRootView?.findViewById<View>(R.id.playback_fragment_background)
        // An existing rows fragment in the dock, such as one restored after recreation, is reused
        // instead of adding a second one.
        mRowsSupportFragment =
            childFragmentManager.findFragmentById(R.id.playback_controls_dock) as RowsSupportFragment?
        if (mRowsSupportFragment == null) {
            mRowsSupportFragment = RowsSupportFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.playback_controls_dock, mRowsSupportFragment!!).commit()
        }
        // Without an adapter, a default one is installed through setAdapter. Otherwise the
        // existing adapter is attached to the current rows fragment.
        if (mAdapter == null) {
            setAdapter(ArrayObjectAdapter(ClassPresenterSelector()))
        } else {
            mRowsSupportFragment?.adapter = mAdapter
        }
        mRowsSupportFragment?.onItemViewSelectedListener = mOnItemViewSelectedListener
        mRowsSupportFragment?.onItemViewClickedListener = mOnItemViewClickedListener
        // Full opacity, applied by the updateBackground call that follows.
        mBgAlpha = 255
        updateBackground()
        mRowsSupportFragment?.setExternalAdapterListener(mAdapterListener)
        // The inflated root is cast to ViewGroup for the progress bar manager, which may be null.
        progressBarManager?.setRootView(mRootView as ViewGroup)
        return mRootView!!
    }

    /**
     * Creates a content view
     */
    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This playback layout becomes the CONTENT view of the state view.
        val view = onCreatePlaybackView(inflater, container) as ViewGroup
        // Wraps the superclass's media callback and updates its mState flag on surface creation
        // and destruction.
        val surfaceHolderCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mMediaPlaybackCallback?.surfaceCreated(holder)
                // Surface created
                mState = 1
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                mMediaPlaybackCallback?.surfaceChanged(holder, format, width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mMediaPlaybackCallback?.surfaceDestroyed(holder)
                // Surface not created
                mState = 0
            }
        }

        surfaceRoot = onCreateSurfaceView(inflater, container, savedInstanceState)
        val surfaceView = getSurfaceView(surfaceRoot!!)

        // Index 0 draws the surface below the background and the controls dock.
        view.addView(surfaceRoot, 0)
        // The callback goes on the SurfaceView found inside the root, which may be nested when
        // getSurfaceView is overridden.
        surfaceView.holder?.addCallback(surfaceHolderCallback)
        backgroundType = PlaybackSupportFragment.BG_LIGHT
        return view
    }

    /**
     * Called to create the view holding the video surface. Override this method to provide a custom layout.
     */
    protected open fun onCreateSurfaceView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This shadows the inflater parameter with one built from the fragment's context.
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.lb_video_surface, container, false)
    }

    /**
     * Casts view to surface view. Override this method together with [onCreateSurfaceView] when the surface is nested in another view.
     */
    protected open fun getSurfaceView(view: View): SurfaceView = view as SurfaceView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Drop the focus still held by the activity before building the player views
        activity?.currentFocus?.clearFocus()

        // All four state views are created on each onCreateView call, before any state is shown.
        return MultiStateView(inflater.context).also {
            stateView = it

            it.keepScreenOn = true
            it.setViewForState(onCreateContentView(inflater, it, savedInstanceState), CONTENT)
            it.setViewForState(onCreateErrorView(inflater, it, savedInstanceState), ERROR)
            it.setViewForState(onCreateEmptyView(inflater, it, savedInstanceState), EMPTY)
            it.setViewForState(onCreateLoadingView(inflater, it, savedInstanceState), LOADING)
            it.animateLayoutChanges = true
            // States pass through a 500 ms debounce, so a state that is replaced within that
            // window is never shown.
            it.bind(stateObservable.debounce(500L, TimeUnit.MILLISECONDS)) {
                viewState = it
            }
            it.setBackgroundColor(Color.BLACK)
            // Sets the initial state directly, so the first frame does not wait for the debounce.
            it.viewState = initialState
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping these references makes getSurfaceView return null and stops the error observer
        // from touching a detached view.
        surfaceRoot = null
        stateView = null
    }

    /**
     * Create error view
     */
    open fun onCreateErrorView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.lb_error_fragment, container, false).also { view ->
            onBindErrorView(view, error)
        }

    /**
     * Create empty view
     */
    open fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    /**
     * Create loading view
     */
    open fun onCreateLoadingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_loading, container, false)

    /**
     * Rebinds the existing error view only when the value changes. A view created later is bound
     * with the current value in onCreateErrorView.
     */
    private var error by Delegates.observable<Throwable?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) stateView?.getView(ERROR)?.let {
            onBindErrorView(it, newValue)
        }
    }

    /**
     * Handle error view
     */
    open fun onBindErrorView(errorView: View, error: Throwable?) {
        errorView.findViewById<TextView>(R.id.message)?.apply {
            // A null error leaves the message text empty.
            text = error?.findMessage(errorView.context)
            visibility = View.VISIBLE
        }
        errorView.findViewById<Button>(R.id.button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener {
                // Reads onRetry when clicked, so the lambda passed to the latest showError is used
                // even though the listener was attached earlier.
                onRetry()
            }
            // Moves D-pad focus to the retry button whenever the error view is bound.
            requestFocus()
        }
    }

    /**
     * Show content view
     */
    open fun showContent() {
        // Clearing the error first rebinds the error view with no message before the state
        // switches.
        error = null
        stateObservable.onNext(CONTENT)
    }

    /**
     * Show loading view
     */
    open fun showLoading() {
        error = null
        stateObservable.onNext(LOADING)
    }

    /**
     * Show error view
     */
    open fun showError(error: Throwable? = null, onRetry: () -> Unit = {}) {
        // The error view is rebound and onRetry replaced at once, but the view switches to ERROR
        // only after the debounce.
        this.error = error
        this.onRetry = onRetry
        stateObservable.onNext(ERROR)
    }

    /**
     * Show empty view
     */
    open fun showEmpty() {
        // Clears the error, as the other non-error states do.
        error = null
        stateObservable.onNext(EMPTY)
    }

    /**
     * Exposes the superclass's private control show time to subclasses through reflection.
     */
    protected var mShowTimeMs: Int
        get() = runCatching {
            // The field is declared by PlaybackSupportFragment, so it is looked up there. If the
            // lookup fails, the getter returns the resource default.
            val field = PlaybackSupportFragment::class.java.getDeclaredField("mShowTimeMs")
                .also {
                    if (!it.isAccessible) {
                        it.isAccessible = true
                    }
                }

            field.getInt(this)
        }.getOrElse { resources.getInteger(R.integer.lb_playback_controls_show_time_ms) }
        set(value) {
            // Write failures are swallowed, so a failed set leaves the value unchanged.
            runCatching {
                val field = PlaybackSupportFragment::class.java.getDeclaredField("mShowTimeMs")
                    .also {
                        if (!it.isAccessible) {
                            it.isAccessible = true
                        }
                    }

                field.set(this, value)
            }
        }
}
