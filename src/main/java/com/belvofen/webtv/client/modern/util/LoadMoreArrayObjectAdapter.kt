/*
 * Keeps a leanback list adapter whose last slot can hold a single load-more row. Setting
 * loadMoreItem.isVisible adds or removes that row, and add, addAll and setItems put content ahead
 * of it so it stays last. The isLoading flag rebinds only that row. The wrapped presenter selector
 * sends the row to LoadMoreItemPresenter, which shows either a progress state or a load-more
 * state.
 */
package com.belvofen.webtv.client.modern.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.SinglePresenterSelector
import com.belvofen.webtv.client.R
import kotlin.properties.Delegates

class LoadMoreArrayObjectAdapter(presenterSelector: PresenterSelector) :
        ArrayObjectAdapter(wrapPresenterSelector(presenterSelector)) {

    constructor(presenter: Presenter) : this(SinglePresenterSelector(presenter))

    val loadMoreItem = object : LoadMoreItem {

        // A notification goes out only when the value really flips and the item is in the adapter,
        // so toggling it while hidden is silent.
        override var isLoading: Boolean by Delegates.observable(false) { _, old, new ->
            if (old != new) {
                val index = this@LoadMoreArrayObjectAdapter.indexOf(this)
                if (index >= 0) {
                    notifyItemRangeChanged(index, 1)
                }
            }
        }

        // Visibility is not stored but read from whether the item is present, and setting it true
        // twice still adds it only once, through put.
        override var isVisible: Boolean
            get() = this@LoadMoreArrayObjectAdapter.indexOf(this) >= 0
            set(value) { if (value) {
                put(this)
            } else {
                remove(this)
            } }
    }

    internal fun put(item: Any) {
        if (indexOf(item) < 0) {
            add(item)
        }
    }

    override fun setItems(itemList: List<*>?, callback: DiffCallback<*>?) {
        // The list is copied so the load-more item can be appended without touching the caller's
        // list, and a null list counts as empty.
        val items = (itemList ?: emptyList<Any>()).toMutableList() as MutableList<Any?>
        if (loadMoreItem.isVisible) {
            items.add(loadMoreItem)
        }
        // With no current rows, or only the load-more item, the callback is dropped so the new
        // items simply replace everything rather than being diffed.
        super.setItems(items, if (size() == 0 || (size() == 1 && (get(0) is LoadMoreItem))) null else callback)
    }

    fun addAll(items: Collection<Any?>) {
        if (loadMoreItem.isVisible) {
            // Inserting at size() - 1 keeps the load-more row last: with 4 rows ending in it, new
            // items start at index 3.
            addAll(size() - 1, items)
        } else {
            addAll(size(), items)
        }
    }

    override fun add(item: Any?) {
        if (loadMoreItem.isVisible) {
            add(size() - 1, item)
        } else {
            add(size(), item)
        }
    }

    interface LoadMoreItem {
        var isVisible: Boolean
        var isLoading: Boolean
    }

    companion object {

        private fun wrapPresenterSelector(presenterSelector: PresenterSelector) =
                object : PresenterSelector() {

                    private val loadMoreItemPresenter = LoadMoreItemPresenter()

                    override fun getPresenter(item: Any?) =
                            if (item is LoadMoreItem) loadMoreItemPresenter else presenterSelector.getPresenter(item)

                    // The load-more presenter is listed next to every presenter of the wrapped
                    // selector so views can be created for both kinds of row.
                    override fun getPresenters() = mutableListOf<Presenter>().apply {
                        add(loadMoreItemPresenter)
                        addAll(presenterSelector.presenters)
                    }.toTypedArray()
                }
    }

    internal class LoadMoreItemPresenter : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup) =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.presenter_load_more, parent, false))

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            val progressBar = viewHolder?.view?.findViewById<View>(R.id.progress)
            val title = viewHolder?.view?.findViewById<TextView>(R.id.title)
            // Anything that is not a loading LoadMoreItem gets the idle look.
            if (item is LoadMoreItem && item.isLoading) {
                progressBar?.visibility = View.VISIBLE
                title?.setText(R.string.loading)
                viewHolder?.view?.run { setBackgroundColor(ContextCompat.getColor(context, R.color.button_bg_normal)) }
            } else {
                progressBar?.visibility = View.GONE
                title?.setText(R.string.load_more)
                viewHolder?.view?.run { background = AppCompatResources.getDrawable(context, R.drawable.button_bg) }
            }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
            // It's empty
        }
    }
}
