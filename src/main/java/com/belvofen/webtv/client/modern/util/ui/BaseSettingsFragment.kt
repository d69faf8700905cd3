/*
 * Wraps the leanback settings screen in a MultiStateView that switches between content, error,
 * empty and loading views. It also builds each preference level from one XML resource. Callers
 * drive the visible state through showContent, showLoading, showError and showEmpty, which push
 * into a BehaviorSubject. The view made in onCreateView subscribes to that subject, so a state set
 * before the view exists is applied once it appears. Each level is a PrefFragment whose arguments
 * carry the resource id and root key, and whose bind step calls the subclass's onBindPreferences.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.leanback.preference.LeanbackPreferenceFragment
import androidx.leanback.preference.LeanbackSettingsFragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.preference.Preference
import androidx.preference.PreferenceFragment
import androidx.preference.PreferenceScreen

import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.repository.util.findMessage
import com.kennyc.view.MultiStateView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

import kotlin.properties.Delegates

/**
 * Базовый фрагмент для секции настроек.
 * Реализовано разделение между уровнями иерархии в настройках.
 */

abstract class BaseSettingsFragment : LeanbackSettingsFragment(), ViewModelStoreOwner {

    /**
     * ViewModel store owned by this fragment, returned by getViewModelStore and cleared in
     * onDestroy.
     */
    private val store = ViewModelStore()
    /**
     * The requested screen state; it starts at CONTENT and replays its latest value to the
     * subscription made in onCreateView.
     */
    private val stateObservable = BehaviorSubject.createDefault<MultiStateView.ViewState>(MultiStateView.ViewState.CONTENT)
    private val disposables = CompositeDisposable()

    /**
     * On a change it rebinds the error view if one exists; super.getView is needed because this
     * class's getView returns the content child, not the MultiStateView.
     */
    private var error: Throwable? by Delegates.observable<Throwable?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            (super.getView() as? MultiStateView)?.getView(MultiStateView.ViewState.ERROR)?.let {
                onBinErrorView(it, newValue)
            }
        }
    }

    /**
     * Called by the error view's retry button; each showError call replaces it, and it is read at
     * click time.
     */
    private var onRetryListener: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MultiStateView(activity).apply {
            setViewForState(
                super.onCreateView(inflater, this, savedInstanceState)!!,
                MultiStateView.ViewState.CONTENT
            )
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
            animateLayoutChanges = true
            // distinctUntilChanged skips setting the same state twice; onDestroyView clears this
            // subscription.
            disposables += stateObservable
                .distinctUntilChanged()
                .subscribe { viewState = it }
        }
    }

    /**
     * Returns the settings content inside the wrapper, or null when there is no view or the root
     * is not a MultiStateView.
     */
    override fun getView() = super.getView()
        ?.let { it as? MultiStateView }
        ?.getView(MultiStateView.ViewState.CONTENT)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    open fun onCreateErrorView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.lb_error_fragment, container, false).apply {
        // Binds the error already stored, so an error reported before the view was built still
        // shows.
        onBinErrorView(this, error)
    }

    open fun onCreateEmptyView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = View(inflater.context)

    open fun onCreateLoadingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.view_loading, container, false)

    open fun onBinErrorView(
        errorView: View,
        error: Throwable?
    ) {
        errorView.findViewById<TextView>(R.id.message)?.apply {
            // A null error leaves the message text empty but still makes it visible.
            text = error?.let { it.findMessage(errorView.context) }
            visibility = View.VISIBLE
        }
        errorView.findViewById<Button>(R.id.button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener { onRetryListener() }
        }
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
     * The error and retry action are stored before the state is emitted, so the error view is
     * rebound before it is switched in.
     */
    fun showError(
        error: Throwable? = null,
        onRetry: () -> Unit = {}
    ) {
        this.error = error
        this.onRetryListener = onRetry
        stateObservable.onNext(MultiStateView.ViewState.ERROR)
    }

    fun showEmpty() {
        error = null
        stateObservable.onNext(MultiStateView.ViewState.EMPTY)
    }

    override fun onPreferenceStartInitialScreen() {
        startPreferenceFragment(createFragment(null))
    }

    /**
     * A screen preference opens a new level rooted at its key; a null preference gives a null key,
     * and the full resource loads. Returning true marks the request as handled.
     */
    override fun onPreferenceStartScreen(caller: PreferenceFragment?, pref: PreferenceScreen?): Boolean {
        startPreferenceFragment(createFragment(pref?.key))
        return true
    }

    abstract fun onBindPreferences(target: LeanbackPreferenceFragment)

    /**
     * Fragment preferences are not handled here.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragment?, pref: Preference?): Boolean {
        return false
    }

    /**
     * Builds one hierarchy level: the resource id and root key go in the arguments, and the bind
     * callback forwards to this fragment's onBindPreferences.
     */
    private fun createFragment(root: String?): LeanbackPreferenceFragment {
        return PrefFragment().apply {
            onBindCallback = {
                onBindPreferences(it)
            }
            arguments = bundleOf(
                "prefResId" to preferenceResourceId,
                "root" to root
            )
        }
    }

    abstract val preferenceResourceId: Int

    class PrefFragment : LeanbackPreferenceFragment() {

        internal var onBindCallback: (PrefFragment) -> Unit = {}

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // The root comes from the arguments, not rootKey: null loads the whole resource,
            // otherwise only the screen with that key loads.
            val root = arguments.getString("root", null)
            val prefResId = arguments.getInt("prefResId")

            if (root == null) {
                addPreferencesFromResource(prefResId)
            } else {
                setPreferencesFromResource(prefResId, root)
            }
        }

        override fun onBindPreferences() {
            onBindCallback(this)
        }
    }

    override fun getViewModelStore(): ViewModelStore = store

    /**
     * The store is cleared only after the base class has finished its own destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        store.clear()
    }
}
