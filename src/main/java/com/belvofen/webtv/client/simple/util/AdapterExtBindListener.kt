/*
 * Keeps a RecyclerView adapter in step with an Observable of item lists, but only while the view
 * is attached to a window. Attaching subscribes on the main thread and detaching disposes. Each
 * emission replaces the adapter's items, then notifies the adapter with a DiffUtil result or a
 * full refresh, then passes a copied list to onListUpdated.
 */
package com.belvofen.webtv.client.simple.util

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class AdapterExtBindListener<T>(
    private val bindView: RecyclerView,
    private val diffCallback: DiffCallback<T>?,
    private val items: Observable<Iterable<T>>,
    private val adapter: SimpleAdapter<T>,
    private val onListUpdated: (RecyclerView, List<T>) -> Unit
) : View.OnAttachStateChangeListener {
    /**
     * The live subscription, or null when none is running, including after the stream completes or
     * fails.
     */
    var disposable: Disposable? = null

    override fun onViewDetachedFromWindow(v: View) {
        disposable?.dispose()
        disposable = null
    }

    override fun onViewAttachedToWindow(v: View) {
        // Drops any earlier subscription so a repeated attach never leaves two streams writing
        // into one adapter.
        disposable?.dispose()
        disposable = if (diffCallback != null) {
            // The diff runs after observeOn, so on the main thread, comparing the adapter's
            // current items against the new ones with move detection on.
            items
                .observeOn(AndroidSchedulers.mainThread())
                .map { i -> i to DiffUtil.calculateDiff(DiffCallbackWrapper(diffCallback, adapter.getItems(), i), true) }
                .subscribeBy(onError = { disposable = null }, onComplete = { disposable = null }) { (i, d) ->
                    adapter.setItems(i)
                    // Dispatched after setItems so the adapter already holds the new list when the
                    // change notifications arrive.
                    d.dispatchUpdatesTo(adapter)
                    onListUpdated(bindView, i.toList())
                }
        } else {
            items
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { disposable = null }, onComplete = { disposable = null }) { i ->
                    adapter.setItems(i)
                    // Without a diff callback every emission is reported as a whole-list change.
                    adapter.notifyDataSetChanged()
                    onListUpdated(bindView, i.toList())
                }
        }
    }
}
