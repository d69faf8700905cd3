/*
 * Wraps a leanback search screen in a MultiStateView that switches among content, error, empty and
 * loading views. The show methods push a state into a subject. The view built in onCreateView
 * shows a state only once it has held for 500 ms. The error and retry callback are kept in fields
 * so the error view can be rebound when they change.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.leanback.app.SearchSupportFragment
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

abstract class MultiStateSearchFragment : SearchSupportFragment() {
    /**
     * Starts at LOADING, and as a BehaviorSubject it replays the latest state to a view created
     * later.
     */
    private val stateObservable =
        BehaviorSubject.createDefault(MultiStateView.ViewState.LOADING)
    private var onRetryListener: () -> Unit = {}
    /**
     * Rebinds the existing error view only when the error really changes and the root is a
     * MultiStateView.
     */
    private var error: Throwable? by Delegates.observable<Throwable?>(initialValue = null) { _, old, new ->
        if (old != new) (view as? MultiStateView)?.run {
            getView(MultiStateView.ViewState.ERROR)?.run {
                onBindErrorView(this, new)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.getInstance(context!!).logView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.currentFocus?.clearFocus()

        return MultiStateView(inflater.context).apply {
            // The superclass search UI, inflated with this MultiStateView as parent, becomes the
            // CONTENT child.
            val view = super.onCreateView(inflater, this, savedInstanceState)!!
            setViewForState(view, MultiStateView.ViewState.CONTENT)
            setViewForState(
                onCreateErrorView(inflater, this, savedInstanceState),
                MultiStateView.ViewState.ERROR
            )
            setViewForState(
                onCreateEmptyView(inflater, this, savedInstanceState),
                MultiStateView.ViewState.EMPTY
            )
            setViewForState(
                onCreateLoadingView(inflater, this, savedInstanceState),
                MultiStateView.ViewState.LOADING
            )
            setAnimateLayoutChanges(true)
        }.apply {
            // Because of the debounce, showLoading then showContent within 500 ms displays only
            // CONTENT.
            bind(stateObservable.debounce(500, TimeUnit.MILLISECONDS)) {
                viewState = it
            }
        }
    }

    open fun onCreateErrorView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.lb_error_fragment, container, false)
        // Uses the error stored so far, so a showError made before the view exists still shows its
        // message.
        onBindErrorView(view, error)
        return view
    }

    open fun onCreateEmptyView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View(inflater.context)
    }

    open fun onCreateLoadingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_loading, container, false)
    }

    open fun onBindErrorView(errorView: View, error: Throwable?) {
        errorView.findViewById<TextView>(androidx.preference.R.id.message)?.apply {
            text = error?.findMessage(errorView.context)
            visibility = View.VISIBLE
        }
        // The button reads onRetryListener at click time, so it runs the callback from the latest
        // showError. It takes focus so a remote can press it at once.
        errorView.findViewById<Button>(ott.i5.mw.client.tv.launcher.R.id.button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener { onRetryListener.invoke() }
            requestFocus()
        }
    }

    fun showContent() {
        // Clearing the error here means a later showError with the same throwable still counts as
        // a change and rebinds.
        error = null
        stateObservable.onNext(MultiStateView.ViewState.CONTENT)
    }

    fun showLoading() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.LOADING)
    }

    fun showError(
        error: Throwable? = null,
        onRetry: () -> Unit = {}
    ) {
        // Set before the state is emitted, so the error view already holds this message when ERROR
        // appears.
        this.error = error
        onRetryListener = onRetry
        stateObservable.onNext(MultiStateView.ViewState.ERROR)
    }

    fun showEmpty() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.EMPTY)
    }
}
