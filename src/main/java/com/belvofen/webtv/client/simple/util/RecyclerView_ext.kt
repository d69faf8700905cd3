package com.belvofen.webtv.client.simple.util

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

// Sets a SimpleAdapter on the list; items are then set through the returned manager.
fun <T> RecyclerView.init(selector: ItemPresenterSelector<T>): ItemManager<T> =
    ItemManager(SimpleAdapter(selector).also { adapter = it })

fun <T> RecyclerView.init(presenter: ItemPresenter<T>) = init(ItemPresenterSelector.get(presenter))

// Shows each list the observable emits while the view is attached (diffed when a callback is given).
fun <T> RecyclerView.bind(
    data: Observable<out Iterable<T>>,
    presenter: ItemPresenter<T>,
    diffCallback: DiffCallback<T>? = null,
    onListUpdated: (RecyclerView, List<T>) -> Unit = { _, _ -> }
): ItemManager<T> {
    val simpleAdapter = SimpleAdapter(presenter)
    adapter = simpleAdapter
    val manager = ItemManager(simpleAdapter)
    val listener = AdapterExtBindListener(this, diffCallback, data.map<Iterable<T>> { it }, simpleAdapter) { view, list ->
        manager.onShown(list)
        onListUpdated(view, list)
    }
    addOnAttachStateChangeListener(listener)
    if (isAttachedToWindow) listener.onViewAttachedToWindow(this)
    return manager
}

// Sets an InitPagerAdapter on the pager; its items are then set on the returned adapter.
fun androidx.viewpager.widget.ViewPager.init(selector: ItemPresenterSelector<Any>) = InitPagerAdapter(this, selector).also { adapter = it }
