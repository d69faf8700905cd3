package com.belvofen.webtv.client.simple.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds views for items of type T. Binding and unbinding default to doing nothing, so
 * a presenter only has to implement onCreateView.
 */
interface ItemPresenter<T> {
    /**
     * Called to create the UI for an item.
     *
     * @return The newly created View
     */
    fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View


    /**
     * Called to bind an item to an already created View.
     * This method should update the UI for the View from the given item.
     *
     * @param view The View that should be updated with the Object
     * @param item The Object to get the data from to update the UI
     * @param position The position of the Object
     */
    fun onBindView(view: View, item: T, position: Int, totalCount: Int) {}

    /**
     * Called to release the bindings made in [onBindView].
     *
     * @param view The View that should be unbound
     */
    fun onUnbindView(view: View) {}
}
