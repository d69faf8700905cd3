/*
 * Picks a presenter for an item from the item, its position and the list size. get wraps a single
 * presenter in a selector that returns it for every item.
 */
package com.belvofen.webtv.client.simple.util

interface ItemPresenterSelector<T> {
    fun getItemPresenter(item: T, position: Int, totalCount: Int): ItemPresenter<T>

    companion object {
        fun <T> get(presenter: ItemPresenter<T>): ItemPresenterSelector<T> {
            return object : ItemPresenterSelector<T> {
                override fun getItemPresenter(item: T, position: Int, totalCount: Int): ItemPresenter<T> {
                    return presenter
                }
            }
        }
    }
}
