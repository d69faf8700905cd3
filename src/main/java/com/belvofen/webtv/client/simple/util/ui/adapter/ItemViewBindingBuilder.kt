/*
 * Collects the callbacks for one layout resource and turns them into an ItemViewBinding. Each
 * setter stores its lambda and returns the builder, so calls can chain in any order before
 * build(). Unset callbacks do nothing, and the handle check accepts by default. build() copies the
 * lambdas held at that moment, so later setter calls leave earlier built bindings unchanged.
 */
package com.belvofen.webtv.client.simple.util.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ItemViewBindingBuilder(
	private val viewResId: Int
) : ItemViewBinding.Builder<Any?> {
	private var mCreated: (root: View) -> Unit = {}
	private var mBind: (root: View, item: Any?, position: Int, totalCount: Int) -> Unit = { _, _, _, _ -> }
	private var mUnbind: (root: View) -> Unit = {}
	private var mHandle: (item: Any?, position: Int, totalCount: Int) -> Boolean = { _, _, _ -> true }
	override fun onBind(bind: (root: View, item: Any?, position: Int, totalCount: Int) -> Unit): ItemViewBinding.Builder<Any?> {
		mBind = bind
		return this
	}

	override fun onUnbind(unbind: (root: View) -> Unit): ItemViewBinding.Builder<Any?> {
		mUnbind = unbind
		return this
	}

	override fun canHandle(handle: (item: Any?, position: Int, totalCount: Int) -> Boolean): ItemViewBinding.Builder<Any?> {
		mHandle = handle
		return this
	}

	override fun onViewCreated(created: (root: View) -> Unit): ItemViewBinding.Builder<Any?> {
		this.mCreated = created
		return this
	}

	override fun build(): ItemViewBinding {
		return object : ItemViewBinding() {
			/**
			 * Captured at build time so the builder can be reconfigured and built again without
			 * affecting this binding.
			 */
			private val bind = mBind
			private val unbind = mUnbind
			private val handle = mHandle
			private val created = mCreated
			override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
				// attachToRoot is false because RecyclerView attaches item views itself; created
				// runs once per inflated view, before any bind.
				return inflater.inflate(viewResId, parent, false).apply {
					created.invoke(this)
				}
			}

			override fun onBindView(view: View, item: Any?, position: Int, totalCount: Int) {
				bind.invoke(view, item, position, totalCount)
			}

			override fun onUnbindView(view: View) {
				unbind.invoke(view)
			}

			override fun canBind(item: Any?, position: Int, totalCount: Int): Boolean {
				// Null items are rejected before the handle lambda runs, so these bindings never
				// match a null entry, even with the default handle.
				return item != null && handle.invoke(item, position, totalCount)
			}

		}
	}
}
