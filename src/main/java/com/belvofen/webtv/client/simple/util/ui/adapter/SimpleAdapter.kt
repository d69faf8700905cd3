/*
 * Shows a list of arbitrary items in a RecyclerView, choosing a binding for each item. submitList
 * copies the items into AsyncListDiffer, which diffs them in the background and notifies this
 * adapter; every lookup reads differ.currentList. getItemViewType gives each chosen binding a view
 * type number, which onCreateViewHolder maps back to the binding. Each holder keeps that binding
 * so it can bind and unbind the holder's view.
 */
package com.belvofen.webtv.client.simple.util.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class SimpleAdapter(binding: ItemViewBinding, vararg bindings: ItemViewBinding) : RecyclerView.Adapter<SimpleAdapter.ViewHolder>() {
	/**
	 * The linked set keeps constructor order, so earlier bindings win when several accept an item,
	 * and equal bindings appear only once.
	 */
	private val bindingSet = linkedSetOf(binding, *bindings)
	private val bindingsList = ArrayList<ItemViewBinding>()
	private val differ = AsyncListDiffer(this, DefaultDiffCallback)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = bindingsList[viewType]
		val inflater = LayoutInflater.from(parent.context)
		return ViewHolder(binding.onCreateView(inflater, parent), binding)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.binding.onBindView(holder.itemView, differ.currentList[position], position, itemCount)
	}

	override fun onViewRecycled(holder: ViewHolder) {
		super.onViewRecycled(holder)
		holder.binding.onUnbindView(holder.itemView)
	}

	override fun getItemCount(): Int {
		return differ.currentList.size
	}

	// View types are the indices of bindings in bindingsList, registered on first use
	override fun getItemViewType(position: Int): Int {
		val totalCount = itemCount
		val item = differ.currentList[position]
		// first throws NoSuchElementException when no binding accepts the item.
		return bindingSet.first {
			it.canBind(item, position, totalCount)
		}.let {
			// For example, with bindings A and B, if the first item matches B, then B becomes type
			// 0 and A becomes type 1 when first needed.
			var id = bindingsList.indexOf(it)
			if (id < 0) {
				id = bindingsList.size
				bindingsList.add(it)
			}
			id
		}
	}

	@Suppress("UNCHECKED_CAST")
	fun submitList(items: Iterable<*>?, commitCallback: () -> Unit = {}) {
		// The ArrayList copy means that later changes to the caller's collection don't reach the
		// diffed list. Null empties the list. The callback runs once the new list is committed.
		this.differ.submitList(items?.toList()?.let { ArrayList(it) } as List<Any>?, Runnable(commitCallback))
	}

	private object DefaultDiffCallback : DiffUtil.ItemCallback<Any>() {
		override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
			return oldItem == newItem
		}

		override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
			// Items that are already equal are rebound only when their hash codes differ.
			return oldItem.hashCode() == newItem.hashCode()
		}

	}

	class ViewHolder(view: View, val binding: ItemViewBinding) : RecyclerView.ViewHolder(view)
}
