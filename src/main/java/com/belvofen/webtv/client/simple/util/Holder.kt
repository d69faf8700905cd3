/*
 * Bundles a view with its presenter, bound item and position.
 */
package com.belvofen.webtv.client.simple.util

import android.view.View

internal data class Holder(val view: View, val presenter: ItemPresenter<*>, val item: Any?, val position: Int)
