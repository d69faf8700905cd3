package com.belvofen.webtv.client.simple

import android.content.Context
import android.content.pm.ApplicationInfo
import com.belvofen.webtv.client.simple.util.DiffCallback

// Apps are the same by package; their row changes when the label does.
class ApplicationInfoDiffCallback(private val context: Context) : DiffCallback<ApplicationInfo> {
    override fun areItemsTheSame(oldItem: ApplicationInfo, newItem: ApplicationInfo) = oldItem.packageName == newItem.packageName
    override fun areContentsTheSame(oldItem: ApplicationInfo, newItem: ApplicationInfo) =
        oldItem.loadLabel(context.packageManager).toString() == newItem.loadLabel(context.packageManager).toString()
}
