package com.belvofen.webtv.client.simple.util

import androidx.recyclerview.widget.RecyclerView

/** Rebinds every item the adapter holds. */
fun RecyclerView.Adapter<*>.notifyAllItemsChanged() = notifyItemRangeChanged(0, itemCount)
