/*
 * Wraps a leanback browse screen in a multi-state container that switches between content,
 * loading, error and empty views, driven by a BehaviorSubject that the show methods feed. In the
 * content state an ImageSwitcher background sits under the browse UI; Picasso fills it with the
 * fragment itself acting as the load Target. Subclasses can replace the state views through the
 * onCreate*View hooks and adjust the container in onMultiStateViewCreated. A nested adapter
 * forwards page-host calls to the rows fragment, and the rows fragment registered for ListRow
 * retries a failing transition start.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.ListRow
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Target
import io.reactivex.subjects.BehaviorSubject
import kotlin.properties.Delegates

abstract class MultiStateBrowseFragment(
        private val initialState: MultiStateView.ViewState = MultiStateView.ViewState.CONTENT
): BrowseSupportFragment(), BrowseSupportFragment.MainFragmentAdapterProvider, Target {
    /**
     * Created on the first request and then reused, so the browse host gets the same adapter
     * instance on every call.
     */
    private var fragmentAdapter: MainFragmentAdapter? = null
    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        if (fragmentAdapter == null) {
            fragmentAdapter = MainFragmentAdapter(this)
        }
        return fragmentAdapter!!
    }

    /**
     * The subject keeps the latest requested state and replays it to the binding made in
     * onCreateView, so a show call made before the view exists still takes effect.
     */
    private val stateObservable = BehaviorSubject.createDefault(initialState)
    /**
     * Each showError call replaces this, and the error view's retry button calls it.
     */
    private var onRetryListener: () -> Unit = { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The context!! call throws if onCreate runs while the fragment has no context.
        AnalyticsTracker.getInstance(context!!).logView(this)

        // Each ListRow header gets a BaseRowsSupportFragment in place of the default rows
        // fragment.
        mainFragmentRegistry.registerFragment(ListRow::class.java, object : BrowseSupportFragment.FragmentFactory<BaseRowsSupportFragment>() {
            override fun createFragment(row: Any?) = BaseRowsSupportFragment()
        })
    }

    /**
     * The earlier request is cancelled first so that a slower previous load cannot overwrite a
     * newer background. A null or blank url goes straight to onBitmapLoaded with a null bitmap,
     * which sets an empty drawable.
     */
    fun loadBackground(url: String?) {
        with(Picasso.get()) {
            cancelRequest(this@MultiStateBrowseFragment)
            if (url.isNullOrBlank()) {
                onBitmapLoaded(null, LoadedFrom.MEMORY)
            } else {
                load(url).into(this@MultiStateBrowseFragment)
            }
        }
    }

    /**
     * Each assignment is pushed into the switcher, which fades to the new drawable. While there is
     * no view, the value is only stored.
     */
    private var mBackground by Delegates.observable<Drawable?>(null) { _, _, new ->
        mBackgroundImage?.setImageDrawable(new)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        mBackground = placeHolderDrawable
    }

    override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
        mBackground = errorDrawable
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: LoadedFrom?) {
        // With no context the background becomes null instead of a drawable.
        mBackground = context?.resources?.let { BitmapDrawable(it, bitmap) }
    }

    private var mBackgroundImage: ImageSwitcher? = null

    open val isPageRow: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.currentFocus?.clearFocus()

        val multiState = MultiStateView(inflater.context)
        val root = FrameLayout(inflater.context)
        // The browse UI is inflated against multiState as its parent but added to root. This puts
        // it above the background in the content state.
        val fragment = super.onCreateView(inflater, multiState, savedInstanceState)

        mBackgroundImage = ImageSwitcher(inflater.context).also { background ->
            background.setFactory {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            background.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            background.outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            root.addView(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        root.addView(fragment)

        with(multiState) {
            setViewForState(root, MultiStateView.ViewState.CONTENT)
            setViewForState(onCreateErrorView(inflater, multiState, savedInstanceState), MultiStateView.ViewState.ERROR)
            setViewForState(onCreateEmptyView(inflater, multiState, savedInstanceState), MultiStateView.ViewState.EMPTY)
            setViewForState(onCreateLoadingView(inflater, multiState, savedInstanceState), MultiStateView.ViewState.LOADING)

            animateLayoutChanges = true
            // The initial state is set directly, before the subscription below emits.
            viewState = initialState
            //FixMe: disabling and setting up correct focus order is a hack
            isFocusable = true
        }
        // distinctUntilChanged drops repeated states. After a 500 ms delay, the container itself
        // becomes focusable only in the LOADING and EMPTY states.
        multiState.bind(stateObservable.distinctUntilChanged()) {
            //FixMe: disabling and setting up correct focus order is a hack
            multiState.postDelayed({
                multiState.isFocusable = it != MultiStateView.ViewState.CONTENT && it != MultiStateView.ViewState.ERROR
            }, 500)
            if (it != viewState) viewState = it
        }

       onMultiStateViewCreated(multiState)

        //listener on header clicks
        if(isPageRow) {
            // A header click selects that header's page directly. The selection listener is
            // cleared below, so moving across headers alone does not switch the page.
            headersSupportFragment?.setOnHeaderClickedListener { _, _ ->
                val selectedPosition = headersSupportFragment.selectedPosition
                setSelectedPosition(selectedPosition, true)
            }

            headersSupportFragment?.setOnHeaderViewSelectedListener(null)
        }

        //failures of the original focus search listener are swallowed
        (fragment?.findViewById<View>(R.id.browse_frame) as? BrowseFrameLayout)?.apply {
            // The listener leanback installed is captured before it is replaced. Any exception it
            // throws turns into a null result.
            val focusListener = onFocusSearchListener;
            setOnFocusSearchListener { focused, direction ->
                runCatching{focusListener?.onFocusSearch(focused, direction)}.getOrNull()
            }
        }

        return multiState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The switcher is cleared before the background, so the mBackground observer has no view
        // left to update.
        mBackgroundImage = null
        mBackground = null
    }

    open fun onCreateErrorView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The current error is bound at once, because the error property's observer only fires
        // when the value changes.
        return inflater.inflate(R.layout.lb_error_fragment, container, false).also { onBinErrorView(it, error) }
    }

    open fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A blank focusable view gives focus somewhere to land in the empty state.
        return View(inflater.context).apply { isFocusable = true }
    }

    open fun onCreateLoadingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_loading, container, false)
    }

    /**
     * Each missing id is skipped. The button requests focus so that retry can be reached with the
     * D-pad.
     */
    open fun onBinErrorView(errorView : View, error: Throwable?) {
        errorView.findViewById<TextView>(R.id.message)?.apply {
            text = error?.findMessage(errorView.context)
            visibility = View.VISIBLE
        }
        errorView.findViewById<Button>(R.id.button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener {
                onRetryListener()
            }
            requestFocus()
        }
    }

    /**
     * The error view is rebound only when the new error is unequal to the old one and the root
     * view exists. The cast relies on onCreateView returning the MultiStateView.
     */
    private var error : Throwable? by Delegates.observable<Throwable?>(null) { _, old, new ->
        if (old != new) (view as MultiStateView?)?.getView(MultiStateView.ViewState.ERROR)?.let { onBinErrorView(it, new) }
    }

    fun showContent() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.CONTENT)
    }

    fun showLoading() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.LOADING)
    }

    /**
     * The error is stored before the state is emitted, so the error view already shows the new
     * message when it becomes visible.
     */
    fun showError(error: Throwable? = null, onRetry: () -> Unit = { }) {
        this.error = error
        onRetryListener = onRetry
        stateObservable.onNext(MultiStateView.ViewState.ERROR)
    }

    fun showEmpty() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.EMPTY)
    }

    protected open fun onMultiStateViewCreated(multiStateView: MultiStateView) {

    }

    /**
     * Every call goes to the host's rowsSupportFragment. When that fragment is null, the setters
     * do nothing and isScrolling reports false.
     */
    private class MainFragmentAdapter(val fragmentHost: MultiStateBrowseFragment) : BrowseSupportFragment.MainFragmentAdapter<MultiStateBrowseFragment>(fragmentHost) {
        override fun setExpand(expand: Boolean) {
            fragmentHost.rowsSupportFragment?.setExpand(expand)
        }

        override fun isScrolling() = fragmentHost.rowsSupportFragment?.isScrolling ?: false

        override fun setEntranceTransitionState(state: Boolean) {
            fragmentHost.rowsSupportFragment?.setEntranceTransitionState(state)
        }

        override fun setAlignment(windowAlignOffsetFromTop: Int) {
            fragmentHost.rowsSupportFragment?.setAlignment(windowAlignOffsetFromTop)
        }

        override fun onTransitionPrepare(): Boolean {
            return false
        }
    }
    class BaseRowsSupportFragment: RowsSupportFragment() {
        /**
         * The Handler is bound to the looper of the thread that constructs the fragment.
         */
        private val handler = Handler()
        override fun onTransitionStart() {
            try {
                super.onTransitionStart()
            } catch (ex: Throwable) {
                //retry the transition start later
                Log.w("BrowseFragment", ex.toString())
                // The method re-posts itself each time super throws, so it keeps retrying until
                // the call succeeds. onDestroyView removes any retries still pending.
                handler.post(::onTransitionStart)
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            handler.removeCallbacksAndMessages(null)
        }
    }
 }
