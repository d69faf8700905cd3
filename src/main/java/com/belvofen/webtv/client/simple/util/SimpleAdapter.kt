/*
 * A RecyclerView adapter that hands view creation and binding to presenters, which a selector
 * picks for each item. View types are indices into a presenter list that grows in getItemViewType,
 * so onCreateViewHolder relies on that call having seen the presenter first. setItems only swaps
 * the reference and sends no change notification.
 */
package com.belvofen.webtv.client.simple.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleAdapter<T>(
        val selector: ItemPresenterSelector<T>
) : RecyclerView.Adapter<SimpleAdapter.ViewHolder<T>>() {

    /**
     * elementAt and count do direct lookups on a List, but any other Iterable is walked on every
     * call.
     */
    private var items: Iterable<T> = emptyList()
    private val presenters = ArrayList<ItemPresenter<T>>()

    fun getItems(): Iterable<T> = items

    fun setItems(items: Iterable<T>) {
        this.items = items
    }

    constructor(presenter: ItemPresenter<T>): this(ItemPresenterSelector.get(presenter))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
        return ViewHolder(presenters[viewType], parent)
    }

    override fun getItemViewType(position: Int): Int {
        val element = items.elementAt(position)
        val presenter = selector.getItemPresenter(element, position, itemCount)
        // The first presenter A gets type 0 and is added, a new B gets 1, and A again returns 0.
        // Matching uses equals.
        return presenters.indexOf(presenter).takeIf { it >= 0 }
                ?: presenters.size.also { presenters.add(presenter) }
    }

    override fun getItemCount(): Int  = items.count()

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        holder.presenter.onBindView(holder.itemView, items.elementAt(position), position, itemCount)
    }

    override fun onViewRecycled(holder: ViewHolder<T>) {
        super.onViewRecycled(holder)
        // The presenter releases the recycled view after the base class has handled it.
        holder.presenter.onUnbindView(holder.itemView)
    }

    class ViewHolder<T>(val presenter: ItemPresenter<T>, parent: ViewGroup) :
            RecyclerView.ViewHolder(presenter.onCreateView(LayoutInflater.from(parent.context), parent))
}
